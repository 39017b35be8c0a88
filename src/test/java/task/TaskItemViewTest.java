/*
 * Builds a TaskItemView inside a bare activity, gives it a sign task with no shares left, and
 * checks both its action button and the dialog it shows when a claim comes back sold out.
 */
package task;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ddfun.sdk.R;
import com.ddfun.sdk.download.TaskManageTaskItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import sdk.core.module.dialog.ConfirmDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TaskItemViewTest {

    @Test
    public void signTaskWithNoSharesLeftWaitsForTheNextHourAndSoldOutClaimSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskItemView view = new TaskItemView(new TaskHost(activity));
        TaskManageTaskItem item = new TaskManageTaskItem();
        item.id = "t1";
        item.apkname = "com.example.game";
        item.name = "Game";
        item.timeline = new java.util.ArrayList<>(Arrays.asList("day 1: 0.5", "day 2: 0.3"));
        // No shares left is the case under test: it decides the button text and its disabled
        // state.
        item.remainShares = 0;
        view.setItem(item);

        TextView action = view.findViewById(R.id.download_btn);
        assertEquals("下个整点开始", action.getText().toString());
        assertFalse(action.isEnabled());
        // The timeline list stays visible while the operation-request area is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.lv).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_operation_request).getVisibility());

        Bundle soldOut = new Bundle();
        // "401" under ISSUCCESS is the sold-out result code that handleResult turns into a dialog.
        soldOut.putString("ISSUCCESS", "401");
        view.handleResult(soldOut);
        // The cast fails unless the newest dialog is a ConfirmDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("目前任务份数已抢完，下一时段开始。", ((ConfirmDialog) dialog).messageView.getText().toString());
    }
}
