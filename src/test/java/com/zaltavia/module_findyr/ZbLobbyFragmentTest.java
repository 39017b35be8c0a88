/*
 * Opens the lobby fragment through its ARouter route on a plain activity and checks it against
 * seeded tasks from a local backend of its own. The test reads the first page and recommend
 * header, loads page 2, switches to the high-price tab, filters by a channel from the channel
 * popup, then resets the filter. The backend system property is swapped for the test and restored
 * afterwards. Between steps, settle() lets pending answers finish so a late one cannot close a new
 * refresh.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.api.bean.ZbTaskInfoData;
import com.zaltavia.frame.common.provider.FragmentProvider;
import com.zaltavia.module_findyr.adapter.ZbMainNewListAdapter;
import com.zaltavia.testsupport.ShadowClassUtils;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalBackend;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import android.os.Looper;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.testsupport.Backend;

/** The lobby, reached through its route, against the local backend's seeded tasks. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, whose app talks to a backend of its own (its channel list is read from it).
@Config(instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.zaltavia.findyrtest"})
public class ZbLobbyFragmentTest {

  // The adapter's task ids, in list order.
  private static List<String> ids(ZbMainNewListAdapter adapter) {
    List<String> ids = new ArrayList<>();
    for (ZbTaskInfoData.Data d : adapter.getData()) ids.add(d.id);
    return ids;
  }

  /** The first page and the recommend header come from the server; load-more appends page 2; a sort tab re-sorts from page 1; a channel picked in the channel popup filters the list and closes the popup, and the popup's reset lifts the filter. */
  @Test
  public void listsTheServersTasksPagesResortsOnATabAndFiltersByThePickedChannel() throws Exception {
    // Saved so the finally block can put back the shared backend, or clear the property if none
    // was set.
    String shared = System.getProperty(LocalBackend.BACKEND_PROPERTY);
    // A new LocalBackend whose url the lobby's app reads for this test only.
    System.setProperty(LocalBackend.BACKEND_PROPERTY, new LocalBackend().url());
    try {
      lobby();
    } finally {
      if (shared == null) System.clearProperty(LocalBackend.BACKEND_PROPERTY); else System.setProperty(LocalBackend.BACKEND_PROPERTY, shared);
    }
  }

  private void lobby() throws Exception {
    Backend.signIn("lobby-test-device");
    TokenManager.saveZBToken(TokenManager.getToken());
    ShadowClassUtils.reset();
    // The route resolves to a FragmentProvider, whose fragment is the lobby.
    Fragment lobby = ((FragmentProvider) ARouter.getInstance().build("/moduleCoreFindyr/lobbyFragment").navigation()).getFragment();
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // commitNow adds the fragment at once, so requireView() works on the next line.
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lobby).commitNow();

    RecyclerView list = lobby.requireView().findViewById(R.id.mRecyclerView);
    ZbMainNewListAdapter adapter = (ZbMainNewListAdapter) list.getAdapter();
    // The first page holds five tasks, 301 to 305.
    Backend.waitFor(() -> adapter.getData().size() == 5);
    assertEquals(List.of("301", "302", "303", "304", "305"), ids(adapter));
    TextView firstRecommend = adapter.getHeaderLayout().findViewById(R.id.tv_recommend_title1);
    assertEquals("短视频关注", firstRecommend.getText().toString());

    // Starts loading more, which appends page 2's five tasks after the first five.
    adapter.getLoadMoreModule().loadMoreToLoading();
    Backend.waitFor(() -> adapter.getData().size() == 10);
    assertEquals(List.of("306", "307", "308", "309", "310"), ids(adapter).subList(5, 10));

    // The high-price tab reloads from page 1, so the list is replaced and starts with 305.
    lobby.requireView().findViewById(R.id.btnHighPrice).performClick();
    Backend.waitFor(() -> "305".equals(adapter.getData().get(0).id));
    assertEquals(List.of("305", "309", "304", "308", "312"), ids(adapter));

    SmartRefreshLayout refresh = lobby.requireView().findViewById(R.id.refresh);
    // Waits for pending answers and their closes before the popup opens.
    settle(refresh, adapter);
    lobby.requireView().findViewById(R.id.btnClassfy).performClick();
    Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog popup = ShadowDialog.getLatestDialog();
    RecyclerView channels = popup.findViewById(R.id.rv_channel);
    Backend.waitFor(() -> channels.findViewHolderForAdapterPosition(1) != null);
    assertEquals("下载", ((TextView) channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_name)).getText().toString());
    // Picking a channel closes the popup and reloads only that channel's tasks, three of them
    // here.
    channels.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertFalse(popup.isShowing());
    Backend.waitFor(() -> adapter.getData().size() == 3);
    assertEquals(List.of("312", "307", "302"), ids(adapter));

    settle(refresh, adapter);
    lobby.requireView().findViewById(R.id.btnClassfy).performClick();
    // Waits for a new popup object, since the closed one is still ShadowDialog's latest until
    // another is shown.
    Backend.waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
    Dialog again = ShadowDialog.getLatestDialog();
    // Reset closes the popup and lifts the filter, while the high-price order stays, so the list
    // matches the sorted page again.
    again.findViewById(R.id.btn_reset).performClick();
    assertFalse(again.isShowing());
    Backend.waitFor(() -> adapter.getData().size() == 5);
    assertEquals(List.of("305", "309", "304", "308", "312"), ids(adapter));
  }

  /** Every answer closes the refresh one second later (a late load-more's close would end a new refresh): waits until all are in and closed. */
  private static void settle(SmartRefreshLayout refresh, ZbMainNewListAdapter adapter) throws Exception {
    // Polls until the refresh is idle and no load-more is still loading.
    Backend.waitFor(() -> refresh.getState() == RefreshState.None && adapter.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading);
    // Advances the main clock past each answer's one-second delayed close, so none of them lands
    // on the next refresh.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
  }
}
