/*
 * Exercises the market home fragment, reached through its router path, and the crowd-task profile
 * fragment against the local backend, which is started once for the class. Each test signs in a
 * device of its own and hosts the page in a fresh activity through show. It then polls until
 * server data has filled the views, drives taps, and checks dialogs, texts and the server-side
 * coin balance that coins reads back. The After hook switches reward videos back to unfinished, so
 * a test that turned completion on cannot carry it into the next.
 */
package com.zaltavia.module_mine;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.api.RetrofitManager;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.zaltavia.frame.common.manager.ActivityManager;
import com.zaltavia.frame.common.manager.ActivityManager2;
import com.zaltavia.frame.common.provider.FragmentProvider;
import com.zaltavia.module_mine.fragment.MainMarketFragment;
import com.zaltavia.module_mine.fragment.MineZbStoreFragment;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import localserver.LocalBackend;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import com.zaltavia.testsupport.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The market home page and the crowd-task profile page against the local backend (with its ad server for the home page's native ad). */
@RunWith(RobolectricTestRunner.class)
public class MarketHomeTest {

    @BeforeClass
    public static void servers() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void init() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ShadowClassUtils.reset();
    }

    /**
     * Hosts the page in a newly set-up activity and registers that activity with ActivityManager.
     * commitNow adds the fragment synchronously, so requireView returns a built view straight
     * away; with an asynchronous commit the view would not exist yet.
     */
    private static View show(Fragment page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityManager.getInstance().addActivity(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first view that has a click listener, checking a view before its
     * children and children in index order. It returns null when no view in the tree has one. This
     * lets the test tap the ad dialog's content without naming a view id.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Tile "点广告领金币" (jump 59): claimable, the native ad shows, a tap on it claims the award with the token's key; the award dialog shows the coins and the server's total grows. */
    @Test
    public void aHomeTileClaimsItsAwardThroughTheNativeAd() throws Exception {
        Backend.signIn("market-award-device", "新用户");
        // Seeds the stored ad config with style 37 and one native ad entry before the ad SDK is
        // initialised and the page is opened.
        SPUtils.getInstance().put("ad_express_dialog_new", "{\"styles\":[{\"style_id\":\"37\",\"ads\":[{\"ad_id\":\"8\",\"code\":\"native-37\"}]}]}");
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(), new ADSuyiInitConfig.Builder().appId("app1").build());
        // This is the exposure count for m37 before the page opens. The later wait needs a
        // strictly larger value, so exposures recorded before this test cannot satisfy it.
        int exposed = Backend.adReport("m37").optInt("expose");

        Fragment page = ((FragmentProvider) ARouter.getInstance().build("/moduleMine/MainMarketFragment").navigation()).getFragment();
        assertEquals(MainMarketFragment.class, page.getClass());
        View root = show(page);
        // The tile text arrives from the server asynchronously, and tapping ll0 before it reads
        // the expected name would tap a tile that has not loaded.
        waitFor(() -> text(root, R.id.tv0).equals("点广告领金币"));

        root.findViewById(R.id.ll0).performClick();
        // Waits for both a dialog and a clickable view inside it, because the ad content can be
        // added after the dialog itself appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        waitFor(() -> Backend.adReport("m37").optInt("expose") > exposed);
        clickable(ad.getWindow().getDecorView()).performClick();
        // The award dialog is recognised as a latest dialog that differs from the ad dialog and
        // contains the view library's tv_price, so the ad dialog alone cannot end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.tv_price) != null);
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.tv_price)).getText().toString());
        assertTrue(!ad.isShowing());
        // coins asks the server, so "10" here shows that the claim reached the backend, not only
        // that the dialog displayed it.
        assertEquals("10", coins());
    }

    /** Tile "快速领奖" (jump 58): a reward video plays first; one not watched to the end shows the fail dialog and credits nothing, a finished one credits the award. */
    @Test
    public void theQuickAwardCreditsCoinsOnlyAfterAFinishedRewardVideo() throws Exception {
        Backend.signIn("market-quick-award-device", "新用户");
        ActivityManager2.getInstance().init(RuntimeEnvironment.getApplication());
        View root = show(((FragmentProvider) ARouter.getInstance().build("/moduleMine/MainMarketFragment").navigation()).getFragment());
        waitFor(() -> text(root, R.id.tv0).equals("点广告领金币"));

        // The first tap runs with videos left unfinished, which is the state the After hook
        // restores, so the ad module's countdown dialog appears instead of a credit.
        root.findViewById(R.id.iv4).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.zaltavia.module_ad.R.id.tv_count_down) != null);
        // A short pause gives any credit sent in error time to reach the server before the balance
        // is checked to still be "0".
        Thread.sleep(300);
        assertEquals("0", coins());

        // From here on, reward videos play to the end, so the second tap on the same tile is
        // expected to credit the award.
        WindRewardedVideoAd.standInCompletesVideos(true);
        root.findViewById(R.id.iv4).performClick();
        waitFor(() -> !coins().equals("0"));
        assertEquals("10", coins());
    }

    @After
    public void videosStayUnfinished() {
        WindRewardedVideoAd.standInCompletesVideos(false);
    }

    /** The signed-in user's coin balance as the backend reports it. */
    private static String coins() {
        // Builds the common request parameters and sends them as a JSON body. The key is the MD5
        // of the parameters followed by their length; for example, a params string "{}" of length
        // 2 would hash "{}2". blockingFirst waits on this thread for the first response.
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        return RetrofitManager.getInstance().getCommonService().getUserBaseInfo(MD5Coder.encode(params + params.length()), body).blockingFirst().data.getBusData().getCoin_balance();
    }

    /** In skin mode with the publish setting on (both stored at login), the page lays its publish float over it; a tap asks a user without a real name to verify it. */
    @Test
    public void thePublishFloatShowsAndItsTapAsksForTheRealName() throws Exception {
        Backend.signIn("market-publish-device", "新用户");
        // Both settings are stored before the page is hosted, because the float is checked right
        // after show with no wait.
        SPUtils.getInstance().put("is_skin", true);
        SPUtils.getInstance().put("key_config_navigation_mine_publish", 1);
        Fragment page = ((FragmentProvider) ARouter.getInstance().build("/moduleMine/MainMarketFragment").navigation()).getFragment();
        show(page);
        ViewGroup content = page.requireActivity().findViewById(android.R.id.content);
        // The float is added as the last child of the activity's content view, not inside the
        // fragment's own view, so it is looked up there.
        TextView publish = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("发布任务", publish.getText().toString());
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.frame_real_name_go), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm));
    }

    /** The crowd-task profile shows the platform's id, name, wallet and counts for the user, and, for a user without membership, both banners. */
    @Test
    public void zbStoreShowsTheUsersProfileAndBanners() throws Exception {
        Backend.signIn("zb-store-device", "新用户");
        View root = show(MineZbStoreFragment.newInstance());
        // The ID line starts with "ID:5" once the server's profile has been bound to the views;
        // the other fields are read only after this.
        waitFor(() -> text(root, R.id.tv_already_id).startsWith("ID:5"));
        assertEquals("新用户", text(root, R.id.tv_name));
        assertEquals("0.00", text(root, R.id.tv_account_balance));
        assertEquals("0", text(root, R.id.tv_task_progressing_count));
        assertEquals(View.GONE, root.findViewById(R.id.fl_member).getVisibility());
        // The banner widget's first child is taken as its ViewPager. A page count of 2 matches the
        // two banners expected for a user without membership, whose member block is GONE.
        ViewPager banners = (ViewPager) ((ViewGroup) root.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
    }
}
