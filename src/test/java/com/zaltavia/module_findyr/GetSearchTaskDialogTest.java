/*
 * Signs in to the local backend, sets up the task SDK, and checks that GetSearchTaskDialog shows
 * one of the server's crowd tasks for TASK7's rule. It then checks that "start" opens that task in
 * the SDK's details screen. A second path fetches one recommended task over RetrofitManagerZb,
 * shows ZbRecommendDialog, and checks that its go-task button opens the same task's details. The
 * SDK's activities are started through the application, so intents are read from the application's
 * shadow and then built into real activities.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.ZbSdk;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;
import com.zaltavia.core.main.dialog.ZbRecommendDialog;
import com.zaltavia.frame.api.RetrofitManagerZb;
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData;
import com.zaltavia.frame.api.bean.ZbTaskInfoData;
import com.zaltavia.utils.coder.MD5Coder;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.zaltavia.module_findyr.b.TaskType;
import com.zaltavia.module_findyr.widget.GetSearchTaskDialog;
import com.yj.zbsdk.core.flow.RequestCanceller;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.testsupport.Backend;

/** The random-task sheet and the recommended task against the local backend, started through the task SDK. */
@RunWith(RobolectricTestRunner.class)
public class GetSearchTaskDialogTest {

  @After
  public void tearDown() {
    // Clears the monitor's tracked activity so the next test does not begin with this test's host.
    ActivityMonitor.getInstance().track(null);
    // The SDK's flows share one thread across tests: the task-details flow left waiting ends here.
    RequestCanceller.cancelAll();
  }

  /** The crowd-task rule (TASK7) shows one of the server's crowd tasks; "start" opens that task's details in the task SDK. */
  @Test
  public void theCrowdTaskRuleStartsTheTaskItShows() throws Exception {
    // Signs in with a fixed device id; the ZB token is then set to the token that sign-in stored.
    Backend.signIn("search-dialog-device");
    TokenManager.saveZBToken(TokenManager.getToken());
    Application app = RuntimeEnvironment.getApplication();
    // Granted before the SDK is set up, so its setup finds the permissions already held.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ZbSdk.builder(app).setAppKey("zb-test-app").setChannel("zbchannel").setDebugMode(false).init();
    SdkConfig.getInstance().setDebugMode(false);
    SdkConfig.getInstance().setAppId("zb-test-app");
    SdkConfig.getInstance().setAppKey("zbchannel");
    SdkConfig.getInstance().setUserId("u-search-dialog");
    SdkConfig.getInstance().setUserName("小林");
    SdkConfig.getInstance().setOpenId("o-search-dialog");
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    GetSearchTaskDialog dialog = new GetSearchTaskDialog(host);
    dialog.show(TaskType.TASK7.getRule_id());
    // The sheet's id is empty until it has picked a task, so this waits for that pick.
    Backend.waitFor(() -> !dialog.getId().isEmpty());
    ZbTaskInfoData.Data shown = null;
    // Finds the picked task in the sheet's list; the server sends five crowd tasks.
    for (ZbTaskInfoData.Data d : dialog.getZbList()) if (d.id.equals(dialog.getId())) shown = d;
    assertEquals(shown.title, dialog.getItem_name().getText().toString());
    assertEquals(5, dialog.getZbList().size());

    Dialog sheet = ShadowDialog.getLatestDialog();
    sheet.findViewById(R.id.btn_start_task).performClick();
    // The SDK starts its details screen through the application, so the application's queue is
    // polled.
    Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent details = shadowOf(app).getNextStartedActivity();
    assertEquals(ZB_TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(shown.id, details.getSerializableExtra("id"));
    // Starting the task leaves the sheet open.
    assertTrue(sheet.isShowing());

    // The task SDK details the same task the sheet showed (one task store).
    String title = shown.title;
    // Building the details activity from the started intent loads the task by the id the intent
    // carries.
    TextView detailsTitle = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, details).setup().get()
        .findViewById(com.yj.zbsdk.R.id.tv_title);
    Backend.waitFor(() -> title.equals(detailsTitle.getText().toString()));

    // So does the recommended task's 去做任务.
    String params = RetrofitManagerZb.getInstance().getParamsZb(null);
    // The signature is the MD5 of the params text followed by its length; params 120 characters
    // long, for example, are signed as MD5(params + "120").
    ZbRecommendOneInfoData recommended = RetrofitManagerZb.getInstance().getCommonService().getRecommendOne(MD5Coder.encode(params + params.length()),
        RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)).blockingFirst().data;
    ZbRecommendDialog.show(host, recommended);
    // A person reads the dialog first: the SDK ignores a reload of the same key within 400 ms (TaskRunner.schedule).
    Thread.sleep(400);
    ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.iv_go_task).performClick();
    // The go-task button also opens its details through the application.
    Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    TextView recommendedTitle = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
        .findViewById(com.yj.zbsdk.R.id.tv_title);
    Backend.waitFor(() -> recommended.getTask().getTitle().equals(recommendedTitle.getText().toString()));
  }
}
