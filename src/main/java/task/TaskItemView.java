/*
 * Shows one task as a FrameLayout whose child views are inflated in the constructor and filled in
 * by setItem. setItem makes this view the item's callback, registers it with DownloadManager under
 * a key made from the item id, and wires the action button to a DownloadClickHandler plus an
 * interceptor that asks before a running download is stopped. When the item must first be claimed,
 * requestTaskClaim calls AppHolder.claimTask on the background executor and posts the result to
 * the main handler, where handleResult shows a dialog or restarts the click. releaseTask undoes
 * the registrations setItem made.
 */
package task;

import sdk.core.module.base.AppHolder;
import sdk.core.module.base.AppThreads;
import click.ClickInterceptor;
import sdk.core.module.download.DownloadClickHandler;
import sdk.core.module.download.DownloadManager;
import sdk.core.module.download.DownloadTask;
import sdk.core.module.image.ImageLoader;
import sdk.core.module.dialog.ConfirmDialog;
import sdk.core.module.dialog.TaskItemCallback;
import sdk.core.module.util.MessageUtils;
import sdk.common.text.builder.StringKeys;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ddfun.sdk.R;
import com.ddfun.sdk.customer_view.CountDownTextView;
import com.ddfun.sdk.download.DownloadTaskBean;
import com.ddfun.sdk.download.TaskManageTaskItem;

public class TaskItemView extends FrameLayout implements DownloadManager.DownloadListener, TaskItemCallback, View.OnClickListener {
    public TaskManageTaskItem item;
    public TaskHost host;
    public View root_view;
    public ImageView mIconImageView;
    public ImageView mIconWhenNoRemain;
    public TextView mTitleTextView;
    public TextView mRewardsTextView;
    public TextView mNameTextView;
    public CountDownTextView mCountDownTextView;
    public TextView mRequestTextView;
    public View mTodayStatusView;
    public View mOperationRequestView;
    public TextView mTotalRewardsTextView;

    public ListView timeLineList;
    public TextView mActionTextView;

    public TimelineAdapter adapter;
    public DownloadClickHandler mDownloadBtnHandler;
    public ProgressBar mProgressBar;

    /**
     * Inflates with this view as parent before any item is bound, so every view field is filled
     * before setItem or a download callback can use it.
     */
    public TaskItemView(TaskHost host) {
        super(host.activity);
        this.host = host;
        inflateViews(LayoutInflater.from(host.activity), this);
    }

    /**
     * Created on the first showLoadingDialog call and then kept and reused; dismissLoadingDialog
     * hides it but never clears it.
     */
    public AlertDialog dialog = null;

    /**
     * The first call builds a non-cancelable dialog with a transparent background and sets the
     * content view only after show(), so it replaces the layout AlertDialog puts in place when
     * first shown. Later calls just show the existing dialog again if it is hidden.
     */
    public void showLoadingDialog() {
        if (dialog == null) {
            View inflate = View.inflate(getContext(), R.layout.ddfun_task_fetching_layout, null);
            dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(inflate);
        } else if (dialog.isShowing() == false) {
            dialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the host when the task item asks for it.
     */
    @Override
    public void onRequestClose() {
        host.close();
    }

    /**
     * Uses the same key as setItem, so the listener registered there is removed. Without a bound
     * item it does nothing.
     */
    public void releaseTask() {
        if (getTaskItem() == null) {
            return;
        }
        getTaskItem().callBack = null;
        DownloadManager.getInstance().unregister(StringKeys.of("signTaskItemFragment").append(getTaskItem().id).toString());
        if (downloadTask != null) downloadTask.itemCallback = null;
    }

    /**
     * The UI update is posted to the main handler. The item is read when the runnable runs, and
     * the views change only if the item's apkname is non-empty and matches the task's package. For
     * example, a download at 42 shows "42%", a failed one shows its fail message, and any other
     * state shows its status text. The bar always takes the progress value.
     */
    @Override
    public void updateProgress(final DownloadTask downloadTask) {

        ((AppThreads) AppHolder.threads).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String apkname = getTaskItem().apkname;
                if (!TextUtils.isEmpty(apkname) && apkname.equals(downloadTask.packageName)) {
                    if (downloadTask.isDownloading()) {
                        mActionTextView.setText(downloadTask.progress + "%");
                    } else if (downloadTask.isFailed()) {
                        mActionTextView.setText(downloadTask.failMessage);
                    } else {
                        mActionTextView.setText(downloadTask.getStatusText());
                    }
                    mProgressBar.setProgress(downloadTask.progress);
                }
            }
        });

    }

    /**
     * Builds a new adapter over the current item's timeline on each call.
     */
    public final void showTimeline() {
        timeLineList.setVisibility(VISIBLE);
        adapter = new TimelineAdapter(getTaskItem().timeline);
        timeLineList.setAdapter(adapter);
    }

    public Activity getActivity() {
        return host.activity;
    }

    public TaskManageTaskItem getTaskItem() {
        return item;
    }

    /**
     * Replaced on every setDownBtn call, so it always belongs to the last bound item.
     */
    public DownloadTask downloadTask;

    /**
     * Only the reward-detail button is given this listener, in inflateViews.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_task_rewards_detail) {
            AppHolder.showRewardsDetail(getActivity(), getTaskItem().total_reward, getTaskItem().timeline);
        }
    }

    /**
     * Builds a fresh download task and handler for the item's type and makes the handler the
     * action button's click listener.
     */
    public void setDownBtn(DownloadTaskBean bean) {
        downloadTask = DownloadManager.createTask(bean, getTaskItem().type);
        downloadTask.savePath = "";
        mDownloadBtnHandler = new DownloadClickHandler(downloadTask, mActionTextView, mProgressBar, getTaskItem().type);
        mActionTextView.setOnClickListener(mDownloadBtnHandler);
        // Both required-action hooks start a claim instead of proceeding while the item still
        // needs one, and return true in that case.
        mDownloadBtnHandler.callback = new DownloadClickHandler.Callback() {

            @Override
            public boolean onRobRequired() {
                if (getTaskItem().needRob()) {
                    requestTaskClaim();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onLaunchRequired() {
                // If no claim is needed, it launches the app and records the launch on the item,
                // returning true either way.
                if (getTaskItem().needRob()) {
                    requestTaskClaim();
                    return true;
                }
                DownloadClickHandler.launchApp(getActivity(), downloadTask, getTaskItem().type);
                getTaskItem().setHaveLaunchedApp(true);
                return true;
            }

            @Override
            public boolean onDefault() {
                return false;
            }
        };
        // The interceptor acts only while the download is running. It then shows a confirm dialog
        // and returns true; otherwise, or if anything throws, it returns false.
        AppHolder.guardClicks(mActionTextView, new ClickInterceptor() {
            @Override
            public boolean call() {
                try {
                    if (downloadTask.isDownloading()) {
                        final ConfirmDialog dialog = new ConfirmDialog(host.activity);
                        dialog.messageView.setText(Html.fromHtml("暂停下载将无法获得任务奖励"));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setPositiveButton("", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses first, so the dialog closes even if cancelling by
                                // package name throws.
                                dialog.dismiss();
                                try {
                                    DownloadManager.getInstance().cancel(downloadTask.packageName);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        });
                        dialog.setNegativeButton("", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return true;
                    }
                } catch (Exception e) {
                    // ignore
                }
                return false;
            }
        });
    }

    /**
     * The item is stored even when null, and in that case the views keep whatever they showed
     * before. For a real item, this view becomes its callback and a download listener keyed by its
     * id.
     */
    public void setItem(TaskManageTaskItem taskManageTaskItem) {
        this.item = taskManageTaskItem;
        if (taskManageTaskItem == null) {
            return;
        }
        getTaskItem().callBack = this;
        DownloadManager.getInstance().register(StringKeys.of("signTaskItemFragment").append(getTaskItem().id).toString(), this);
        boolean v = false;
        ImageLoader.getInstance().load(ImageLoader.buildThumbUrl(taskManageTaskItem.image_thumb), mIconImageView, ImageLoader.defaultSize, ImageLoader.defaultSize, v);
        mNameTextView.setText(taskManageTaskItem.name);
        mTitleTextView.setText(taskManageTaskItem.title);
        mIconWhenNoRemain.setVisibility(View.GONE);
        mTodayStatusView.setVisibility(View.GONE);
        mRequestTextView.setText(taskManageTaskItem.today_operation_request);
        mRewardsTextView.setText(taskManageTaskItem.today_reward);

        mTotalRewardsTextView.setText(StringKeys.of("").append(taskManageTaskItem.got_reward).toString());

        // The download button is set up and enabled before the status checks, so each branch below
        // can override its text, enabled state and progress.
        setDownBtn(getTaskItem().getDownloadTaskBean());
        mActionTextView.setEnabled(true);
        // A nonzero status shows the timeline and hides the request section, and also disables the
        // button if today's task is finished. Status zero shows the request section instead.
        if (taskManageTaskItem.status != 0) {
            if (getTaskItem().isFinishedToday()) {
                mActionTextView.setText("");
                mActionTextView.setEnabled(false);
                mProgressBar.setProgress(0);
            }
            showTimeline();
            mOperationRequestView.setVisibility(GONE);
        } else {
            mOperationRequestView.setVisibility(VISIBLE);
            timeLineList.setVisibility(GONE);
            if (getTaskItem().needRob()) {
                mActionTextView.setText("");
            }
            // For a task not yet in progress, a task with no remaining shares resets progress to 0
            // and swaps to the timeline. It disables the button, showing a wait-for-the-next-hour
            // text unless no shares will ever remain. Otherwise progress is set to 100.
            if (!taskManageTaskItem.isDoing()) {

                if (taskManageTaskItem.isSignTaskNoRemain()) {
                    mProgressBar.setProgress(0);
                    showTimeline();
                    mOperationRequestView.setVisibility(GONE);
                    if (taskManageTaskItem.isSignTaskNoRemainForever()) {
                        mActionTextView.setText("");
                        mActionTextView.setEnabled(false);
                    } else {
                        mActionTextView.setText("下个整点开始");
                        mActionTextView.setEnabled(false);
                    }
                } else {
                    mProgressBar.setProgress(100);
                }
            }
        }
    }

    /**
     * With attachToRoot true, inflate returns the container, so root_view is the container passed
     * in. The layout's children become children of this view.
     */
    public View inflateViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        root_view = inflater.inflate(R.layout.ddfun_sign_task_item_fragment, container, true);
        mIconImageView = (ImageView) root_view.findViewById(R.id.iv_icon);
        mIconWhenNoRemain = (ImageView) root_view.findViewById(R.id.iv_icon_task_no_remain);
        mTitleTextView = (TextView) root_view.findViewById(R.id.tv_title);
        mRewardsTextView = (TextView) root_view.findViewById(R.id.tv_reward);
        mNameTextView = (TextView) root_view.findViewById(R.id.tv_name);
        mCountDownTextView = (CountDownTextView) root_view.findViewById(R.id.tv_remain_time);
        mRequestTextView = (TextView) root_view.findViewById(R.id.tv_task_request);
        mTodayStatusView = root_view.findViewById(R.id.layout_today_status);
        mOperationRequestView = root_view.findViewById(R.id.layout_operation_request);
        mTotalRewardsTextView = (TextView) root_view.findViewById(R.id.tv_reward_total);
        timeLineList = (ListView) root_view.findViewById(R.id.lv);
        View mDownloadLayout = root_view.findViewById(R.id.download_layout);
        mActionTextView = (TextView) root_view.findViewById(R.id.download_btn);
        mProgressBar = (ProgressBar) root_view.findViewById(R.id.download_progress);
        View rewardDetail = root_view.findViewById(R.id.btn_task_rewards_detail);
        rewardDetail.setOnClickListener(this);
        return root_view;
    }

    /**
     * The loading dialog is shown before the claim runs and is dismissed on the main thread before
     * handleResult. Any Throwable from handling the result is swallowed, so a null result or a
     * dialog error leaves nothing on screen.
     */
    public void requestTaskClaim() {
        showLoadingDialog();
        ((AppThreads) AppHolder.threads).getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bundle result = AppHolder.claimTask(getTaskItem().id);
                ((AppThreads) AppHolder.threads).getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissLoadingDialog();
                            handleResult(result);
                        } catch (Throwable t) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Branches on the ISSUCCESS string. Three codes show a message dialog that closes the host.
     * "task_uninstalled" shows a dialog titled with the item name that also closes the host. "200"
     * marks the item as doing and clicks the action button again, so the handler runs with the new
     * state. Any other value shows a toast with MSG, or an empty text when MSG is empty.
     */
    public void handleResult(Bundle result) {
        String isSuccess = result.getString("ISSUCCESS");
        if ("407".equals(isSuccess)) {
            showMessageDialog("该任务已超时");
        } else if ("401".equals(isSuccess)) {
            showMessageDialog("目前任务份数已抢完，下一时段开始。");
        } else if ("402".equals(isSuccess)) {
            showMessageDialog("目前任务份数已抢完，您可稍后再来看看");
        } else if ("task_uninstalled".equals(isSuccess)) {
            ConfirmDialog dialog = new ConfirmDialog(host.activity);
            dialog.setTitle(StringKeys.of("").append(getTaskItem().name).append("").toString());
            int parseColor = Color.parseColor("");
            dialog.titleView.setTextColor(parseColor);
            dialog.messageView.setText(Html.fromHtml("任务期间,请勿卸载应用,卸载将导致任务失败无法获得后续奖励"));
            dialog.setNegativeButton("", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    host.close();
                }
            });
            dialog.show();

        } else if ("200".equals(isSuccess)) {
            getTaskItem().setIsDoing();
            mActionTextView.performClick();
        } else {
            String msg = result.getString("MSG");
            MessageUtils.showToast(MessageUtils.isEmpty(msg) ? "" : msg);
        }
    }

    /**
     * Dismissing through the button also closes the host, ending the task view.
     */
    public final void showMessageDialog(String text) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.messageView.setText(Html.fromHtml(text));
        dialog.setNegativeButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                host.close();
            }
        }).show();
    }

    /**
     * The remaining time is formatted by MessageUtils before it is shown.
     */
    @Override
    public void updateCountdown(int remainTime) {
        String countdown = MessageUtils.formatCountdown(remainTime);
        mCountDownTextView.setTextColor(Color.parseColor(""));
        mCountDownTextView.setText("" + countdown);
    }
}
