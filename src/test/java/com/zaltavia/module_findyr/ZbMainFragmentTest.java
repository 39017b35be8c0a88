package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.common.provider.FragmentProvider;
import com.zaltavia.testsupport.ShadowClassUtils;
import localserver.LocalBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.testsupport.Backend;

/** The crowd-task home, reached through its route, against a local backend of its own. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, whose app talks to a backend started for it (the countdown runs from its start).
@Config(instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.zaltavia.findyrhometest"})
public class ZbMainFragmentTest {

  /** The seeded user's applied task (2:10:30 left at the server's start) shows in the tip box with its price and time left; the list shows the server's tasks. */
  @Test
  public void showsTheAppliedTaskCountdownTheServerReports() throws Exception {
    // The backend is started for this test, so the seeded countdown runs from its start; the
    // previous property is restored afterwards.
    String shared = System.getProperty(LocalBackend.BACKEND_PROPERTY);
    System.setProperty(LocalBackend.BACKEND_PROPERTY, new LocalBackend().url());
    try {
      home();
    } finally {
      if (shared == null) System.clearProperty(LocalBackend.BACKEND_PROPERTY); else System.setProperty(LocalBackend.BACKEND_PROPERTY, shared);
    }
  }

  private void home() throws Exception {
    Backend.signIn("seed-device-1");
    TokenManager.saveZBToken(TokenManager.getToken());
    ShadowClassUtils.reset();
    // The home is reached only through its ARouter route.
    Fragment home = ((FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/ZbMainMarketFragment").navigation()).getFragment();
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

    View box = home.requireView().findViewById(R.id.boxTips);
    RecyclerView list = home.requireView().findViewById(R.id.mRecyclerView);
    // The tip box and the list both fill in later, so wait until both are shown.
    Backend.waitFor(() -> box.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
    assertEquals("1.90元", ((TextView) home.requireView().findViewById(R.id.tvPrice)).getText().toString());
    // 2:10:30 left shows as hours "02" and minutes "10". Seconds are not checked because they keep
    // ticking.
    assertEquals("02", ((TextView) home.requireView().findViewById(R.id.tv_time_1)).getText().toString());
    assertEquals("10", ((TextView) home.requireView().findViewById(R.id.tv_time_2)).getText().toString());
    TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_task_title);
    assertEquals("星球冒险试玩", first.getText().toString());
    // Back in sight (another tab shown, then this one) the page reloads its first page (5 tasks): it replaces the list.
    activity.getSupportFragmentManager().beginTransaction().hide(home).commitNow();
    activity.getSupportFragmentManager().beginTransaction().show(home).commitNow();
    // The list already holds 5 items, so there is no change to wait for. Polling 25 times gives
    // the reload time to arrive, and a count of 5, not 10, shows it replaced the list.
    int[] polls = {0};
    Backend.waitFor(() -> ++polls[0] > 25);
    assertEquals(5, list.getAdapter().getItemCount());
  }
}
