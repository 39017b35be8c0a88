package sdk.core.module.dialog;

/** What a task card is told by its task: close the page, or the time left changed. */
public interface TaskItemCallback {

    void onRequestClose();

    void updateCountdown(int remainTime);
}
