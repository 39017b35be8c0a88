package com.zaltavia.module_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.common.provider.FragmentProvider;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.module_mine.fragment.Mine95Fragment;
import com.zaltavia.module_mine.fragment.Mine96Fragment;
import com.zaltavia.module_mine.fragment.MineMarketFragment;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.sp.SPUtils;

import java.util.function.BooleanSupplier;

import localserver.LocalBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import com.zaltavia.testsupport.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my" pages against the local backend: reached by their routes, showing and changing the server's user data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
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
        ARouter.init(app);
    }

    private static View show(Fragment page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.requireView();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRouteHandsItsPage() {
        String[] routes = {"/moduleMine/MineMarketFragment", "/moduleMine/MineFragment95", "/moduleMine/MineFragment96",
                "/moduleMine/MineFragment", "/moduleMine/MineFragment2", "/moduleMine/MineFragment5", "/moduleMine/MineFragment6",
                "/moduleMine/MineFragment7", "/moduleMine/MineFragment94", "/moduleMine/MineFragment97", "/moduleMine/MineMarket2Fragment"};
        Class<?>[] pages = {MineMarketFragment.class, Mine95Fragment.class, Mine96Fragment.class,
                Mine95Fragment.class, Mine95Fragment.class, Mine95Fragment.class, Mine95Fragment.class,
                Mine95Fragment.class, Mine95Fragment.class, Mine96Fragment.class, MineMarketFragment.class};
        for (int i = 0; i < routes.length; i++) {
            FragmentProvider provider = (FragmentProvider) ARouter.getInstance().build(routes[i]).navigation();
            assertEquals(pages[i], provider.getFragment().getClass());
        }
    }

    /** The page shows the server's balance; an inviter's code is bound once, its reward reaches the balance, then the row only says it is done. */
    @Test
    public void myPageShowsTheServersBalanceAndBindsAnInviteCodeOnce() throws Exception {
        Backend.signIn("mine-invite-device", "新用户");
        View page = show(MineMarketFragment.newInstance());
        waitFor(() -> text(page, R.id.tv_amount).equals("0.00"));
        assertEquals("新用户", text(page, R.id.tv_name));

        page.findViewById(R.id.ll_invitation).performClick();
        AlertDialog write = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) write.findViewById(R.id.et_code)).setText("1001");
        write.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(page, R.id.tv_amount).equals("1.00"));
        assertEquals("1.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(!write.isShowing());

        page.findViewById(R.id.ll_invitation).performClick();
        assertEquals("已填写过邀请码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheLoginDataAndLeavesThePage() {
        SPUtils.getInstance("login_data_file").put("token", "old-token");
        Mine95Fragment mine = Mine95Fragment.newInstance();
        View page = show(mine);

        page.findViewById(R.id.ll_logout).performClick();

        assertEquals("", SPUtils.getInstance("login_data_file").get("token", ""));
        assertTrue(mine.requireActivity().isFinishing());
        assertEquals(LoginActivity1.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
