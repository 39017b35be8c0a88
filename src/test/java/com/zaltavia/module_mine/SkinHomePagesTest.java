package com.zaltavia.module_mine;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.common.manager.ActivityManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.provider.FragmentProvider;
import com.zaltavia.module_mine.fragment.SkinHomePage2Fragment;
import com.zaltavia.testsupport.Backend;

import java.util.function.Predicate;

import org.junit.Before;
import com.zaltavia.testsupport.ShadowClassUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The skin home pages: each loads its tiles from the server's config for its id, and its 试玩任务 tile (jump 54) opens the virtual task. */
@RunWith(RobolectricTestRunner.class)
public class SkinHomePagesTest {

    @Before
    public void init() throws Exception {
        ShadowClassUtils.reset();
    }

    /** The tiles have come: this name view shows the seed's name for its tile. */
    private static Predicate<View> named(int id, String name) {
        // Reads the name view every time it is tested, so it can be polled until the tiles arrive.
        return root -> ((TextView) root.findViewById(id)).getText().toString().equals(name);
    }

    /**
     * Per page: its route, when its tiles have come (page 2 lists its extra tiles in a grid: the
     * seed's step 1 gives three), and the view of a tile that the seed gives jump 54 (试玩任务).
     */
    @Test
    public void eachPageLoadsItsTilesAndItsTaskTileOpensTheVirtualTask() throws Exception {
        Backend.signIn("skin-home-device");
        // Each row holds the route, the loaded check, and the id of the view to tap.
        Object[][] pages = {
                {"/moduleMine/SkinHomePage1", named(R.id.tv3, "试玩任务"), R.id.iv3},
                {"/moduleMine/SkinHomePage2", (Predicate<View>) root -> ((RecyclerView) root.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 3, R.id.iv3},
                {"/moduleMine/SkinHomePage3", named(R.id.tv8, "试玩任务"), R.id.tv_go8},
                {"/moduleMine/SkinHomePage4", named(R.id.tv8, "试玩任务"), R.id.ll8},
                {"/moduleMine/SkinHomePage5", named(R.id.tv2, "随机菜谱"), R.id.iv3},
                {"/moduleMine/SkinHomePage6", named(R.id.tv3, "试玩任务"), R.id.ll3},
                {"/moduleMine/SkinHomePage7", named(R.id.tv8, "试玩任务"), R.id.ll8},
        };
        for (Object[] p : pages) {
            Fragment page = ((FragmentProvider) ARouter.getInstance().build((String) p[0]).navigation()).getFragment();
            // Each page gets its own fresh activity, so earlier pages do not affect the next.
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ActivityManager.getInstance().addActivity(activity);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            View root = page.requireView();
            @SuppressWarnings("unchecked") Predicate<View> loaded = (Predicate<View>) p[1];
            waitFor(() -> loaded.test(root));
            // Clears the earlier page's toast, so the wait below sees only this tap's toast.
            ShadowToast.reset();
            root.findViewById((Integer) p[2]).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The route is the assertion message, so a failure names the page.
            assertEquals((String) p[0], "请先安装试玩应用", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Page 2's task tile at the ASO step opens the first task of the server's ASO list (its app, not installed here, is asked for). */
    @Test
    public void page2sAsoStepOpensTheFirstAsoTask() throws Exception {
        Backend.signIn("skin-home-aso-device");
        // The app token is saved as the crowd-task token, so the task-list request carries one.
        TokenManager.saveZBToken(TokenManager.getToken());
        SkinHomePage2Fragment page = (SkinHomePage2Fragment) ((FragmentProvider) ARouter.getInstance().build("/moduleMine/SkinHomePage2").navigation()).getFragment();
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowToast.reset();
        // Loads the task list directly instead of through a tap.
        page.loadZbTaskList();
        // The toast names the app of the server's first ASO task, which is not installed here.
        waitFor(() -> "请先安装记账本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
