/*
 * Runs the game-task screen, the DuoYou task screen and the task centre under Robolectric against
 * a local backend that is started once for the class. Before each test a new user signs in, with a
 * counter keeping device names distinct because the backend keeps its state between tests. show
 * hosts a fragment in a bare activity and drains the main looper. page and list reach into a
 * screen's ViewPager to read the adapter data a child page loaded from the server. Assertions
 * about server data are polled with waitFor, because those lists fill in asynchronously.
 */
package com.zaltavia.module_task;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltavia.module_task.data.DyTaskData;
import com.zaltavia.module_task.data.XwFastTaskData;
import com.zaltavia.module_task.fragment.DyTaskFragment;
import com.zaltavia.module_task.fragment.GameTaskFragment;
import com.zaltavia.module_task.fragment.TaskCenterFragment;
import com.zaltavia.testsupport.Backend;

import localserver.LocalBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game-task screen and the task centre against the local backend, as a newly signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {
    /**
     * The counter is static because JUnit makes a new instance for each test, so devices are named
     * task-test-0, task-test-1 and so on.
     */
    private static int users;

    @BeforeClass
    public static void backend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void signIn() throws Exception {
        Backend.signIn("task-test-" + users++);
    }

    private static View show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle that follows runs work the
        // fragment posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fragment the screen's pager shows at position. */
    private static Fragment page(View root, int position) {
        ViewPager pager = root.findViewById(R.id.viewpager);
        // Asks the pager's adapter for the item at that position; the cast assumes the adapter's
        // items are fragments.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> list(Fragment page) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) page.requireView().findViewById(R.id.recycler_view)).getAdapter();
    }

    /**
     * The two tabs move the pager and the highlight; the second page lists XianWan's tasks from the
     * server. With the device's OAID on Android 10+, the background block shows.
     */
    @Test
    public void gameTaskTabsSwitchPagesAndTheXianWanPageListsTheServersTasks() throws Exception {
        View root = show(GameTaskFragment.newInstance());
        ViewPager pager = root.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bg).getVisibility());

        root.findViewById(R.id.tv_tab2).performClick();
        // The second tab is pager position 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_tab2).getVisibility());
        // The inactive tab's highlight is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.fl_tab1).getVisibility());
        BaseQuickAdapter<XwFastTaskData.Items, ?> xw = list(page(root, 1));
        // The XianWan page fetches its list after it is created, and the local server returns two
        // tasks.
        waitFor(() -> xw.getData().size() == 2);
        assertEquals("疯狂赛车", xw.getData().get(0).getAdnamecut());

        root.findViewById(R.id.tv_tab1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_tab1).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.fl_tab2).getVisibility());
    }

    /** A DuoYou tab marks itself and moves to its page; each page lists the server's DuoYou tasks. */
    @Test
    public void duoYouTabsMarkThemselvesAndPagesListTheServersTasks() throws Exception {
        View root = show(DyTaskFragment.newInstance());
        ViewPager pager = root.findViewById(R.id.viewpager);

        root.findViewById(R.id.fl4).performClick();
        // The fourth tab maps to zero-based pager position 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv4).getVisibility());
        // Unlike the game tabs, an unselected DuoYou tab hides its marker with GONE.
        assertEquals(View.GONE, root.findViewById(R.id.iv1).getVisibility());
        int orange = ContextCompat.getColor(root.getContext(), R.color.game_text_orange);
        assertEquals(orange, ((TextView) root.findViewById(R.id.tv4)).getCurrentTextColor());
        assertTrue(orange != ((TextView) root.findViewById(R.id.tv1)).getCurrentTextColor());

        BaseQuickAdapter<DyTaskData.BusData, ?> dy = list(page(root, 3));
        // Page 3 loads three DuoYou tasks from the server; the title is checked on the second one.
        waitFor(() -> dy.getData().size() == 3);
        assertEquals("三国霸业", dy.getData().get(1).getTitle());
    }

    /**
     * The task centre shows the server's balances, banner and entries; each claim of the waiting
     * coins credits them, shows the award dialog and counts down the waiting slot, which goes when
     * none is left.
     */
    @Test
    public void taskCentreShowsTheServersEntriesAndEachClaimUpdatesTheCoinViews() throws Exception {
        View root = show(TaskCenterFragment.newInstance());
        // The coin balance appears only after the server replies, so waiting for "0" shows the
        // page has loaded.
        waitFor(() -> text(root, R.id.tv_coins).equals("0"));
        assertEquals("0.00", text(root, R.id.tv_amount));
        // The banner's first child is its inner ViewPager, and its adapter holds the server's two
        // banner pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) root.findViewById(R.id.xbanner)).getChildAt(0)).getAdapter().getCount());
        // The entry rows label their parts with view tags, so name and coin text are found by tag
        // and not by id.
        assertEquals("看段子", ((TextView) root.findViewById(R.id.ll_coin_jump1).findViewWithTag("name")).getText().toString());
        assertEquals("+100", ((TextView) root.findViewById(R.id.ll_coin_jump3).findViewWithTag("coin")).getText().toString());
        assertEquals("收益明细", text(root, R.id.tv_fixed6));
        assertEquals("众包大厅", text(root, R.id.tv_enter2));
        assertEquals("2份待领取", text(root, R.id.tv_coin_tip3));
        assertEquals("20", text(root, R.id.tv_coin_num3));

        root.findViewById(R.id.fl_coin3).performClick();
        // Each claim adds 20 coins: 0 becomes 20 here and 40 after the second claim.
        waitFor(() -> text(root, R.id.tv_coins).equals("20"));
        assertEquals("1份待领取", text(root, R.id.tv_coin_tip3));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        root.findViewById(R.id.fl_coin3).performClick();
        waitFor(() -> text(root, R.id.tv_coins).equals("40"));
        // With no waiting portion left after the second claim, the slot and its count label are
        // both hidden.
        assertEquals(View.GONE, root.findViewById(R.id.fl_coin3).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_coin_tip3).getVisibility());
    }
}
