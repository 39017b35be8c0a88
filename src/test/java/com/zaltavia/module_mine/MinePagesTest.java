/*
 * Tests the "my" pages against the local backend, which is started once for the class. Each test
 * signs in its own seeded or new device, hosts one fragment in a fresh activity, and polls until
 * server data appears in the views. The tests cover binding an invitation code fetched straight
 * from the backend, signing in to the crowd-task platform from two entry points, and logging out.
 * The crowd-task sign-in counts as successful once a non-empty ZB token has been saved.
 */
package com.zaltavia.module_mine;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.module_mine.fragment.MainMarket2Fragment;
import com.zaltavia.module_mine.fragment.Mine95Fragment;
import com.zaltavia.module_mine.fragment.Mine96Fragment;
import com.zaltavia.module_mine.fragment.MineMarketFragment;
import com.zaltavia.module_mine.fragment.MineZbStoreListFragment;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.sp.SPUtils;

import localserver.LocalBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import com.zaltavia.testsupport.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my" pages against the local backend: showing and changing the server's user data. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    @BeforeClass
    public static void backend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ShadowClassUtils.reset();
    }

    private static View show(Fragment page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page shows the server's balance; the code an inviter's invitation page shows is bound once, its reward reaches the balance, then the row only says it is done. */
    @Test
    public void myPageShowsTheServersBalanceAndBindsAnInviteCodeOnce() throws Exception {
        Backend.signIn("mine-inviter-device", "邀请人");
        // Reads the inviter's own code from the backend's invite/data endpoint with the inviter's
        // token, taking data.busData.my_code. This must happen before the next signIn replaces the
        // current token.
        String code = JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder().url(LocalBackend.start() + "invite/data?token=" + TokenManager.getToken()).build())
                .execute().body().string()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("busData").get("my_code").getAsString();
        // The invitee is a second, new device, so the bound code belongs to a different user.
        Backend.signIn("mine-invite-device", "新用户");
        View page = show(MineMarketFragment.newInstance());
        waitFor(() -> text(page, R.id.tv_amount).equals("0.00"));
        assertEquals("新用户", text(page, R.id.tv_name));

        page.findViewById(R.id.ll_invitation).performClick();
        // The code-entry dialog is taken as the latest dialog right after the tap, with no wait,
        // so it must be shown synchronously.
        AlertDialog write = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.et_code)).setText(code);
        write.findViewById(R.id.tv_confirm).performClick();
        // The balance moves from 0.00 to 1.00 only after the server applies the binding reward,
        // and the reward dialog then shows the same amount.
        waitFor(() -> text(page, R.id.tv_amount).equals("1.00"));
        assertEquals("1.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(!write.isShowing());

        // A second tap after a successful binding shows the "already filled" toast instead of the
        // entry dialog.
        page.findViewById(R.id.ll_invitation).performClick();
        assertEquals("已填写过邀请码", ShadowToast.getTextOfLatestToast());
    }

    /** The seeded real-named user's publish row signs in to the crowd-task platform; the owner's task list then loads with the token it saved. */
    @Test
    public void aRealNamedUserSignsInToTheCrowdTaskPlatform() throws Exception {
        Backend.signIn("seed-device-3");
        SPUtils.getInstance().put("is_look_publish_note", true);
        View page = show(Mine96Fragment.newInstance());
        waitFor(() -> text(page, R.id.tv_nickname).equals("林晓"));
        page.findViewById(R.id.ll_xsfb).performClick();
        waitFor(() -> !TokenManager.getZBToken().isEmpty());
        // The list fragment is hosted only after the ZB token is saved, so it loads with that
        // token; 2 is the seeded owner's task count.
        RecyclerView tasks = show(MineZbStoreListFragment.newInstance(0)).findViewById(R.id.rv_tasks);
        waitFor(() -> tasks.getAdapter().getItemCount() == 2);
    }

    /** On the market page with the publish float on, a real-named user with no WeChat bound binds the account UMeng hands over, then gets the crowd-task token (signed with the app's own id and key). */
    @Test
    public void theMarketsPublishFloatBindsWechatThenSignsInToTheCrowdTaskPlatform() throws Exception {
        Backend.signIn("seed-device-4");
        System.setProperty("umeng.wechat.openid", "market-float-wechat");
        SPUtils.getInstance().put("is_skin", true);
        SPUtils.getInstance().put("key_config_navigation_mine_publish", 1);
        SPUtils.getInstance().put("is_look_publish_note", true);
        ViewGroup content = show(MainMarket2Fragment.newInstance()).getRootView().findViewById(android.R.id.content);
        // Taps every TextView child of the activity's content view, and the publish float laid
        // over the page is among them. Success is judged only by the ZB token becoming non-empty.
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof TextView) content.getChildAt(i).performClick();
        waitFor(() -> !TokenManager.getZBToken().isEmpty());
    }

    @Test
    public void logoutClearsTheLoginDataAndLeavesThePage() {
        // Logout needs no backend. A token is written straight into login_data_file, and the test
        // checks that logout empties it.
        SPUtils.getInstance("login_data_file").put("token", "old-token");
        Mine95Fragment mine = Mine95Fragment.newInstance();
        View page = show(mine);

        page.findViewById(R.id.ll_logout).performClick();

        assertEquals("", SPUtils.getInstance("login_data_file").get("token", ""));
        assertTrue(mine.requireActivity().isFinishing());
        // Logout must both finish the hosting activity and start LoginActivity1.
        assertEquals(LoginActivity1.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
