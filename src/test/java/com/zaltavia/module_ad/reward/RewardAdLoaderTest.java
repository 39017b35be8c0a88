/*
 * Shows a rewarded ad twice on one activity through RewardAdLoader, with a callback that records
 * each event. The completion switch on WindRewardedVideoAd decides the branch. Off, only start is
 * reported and a fail dialog with a countdown view shows, then closes once the main looper
 * advances four seconds. On, the callback sees start, end, granted and closed in that order and no
 * dialog appears.
 */
package com.zaltavia.module_ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.zaltavia.module_ad.R;
import com.zaltavia.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A rewarded video that is not watched to the end grants nothing and shows the fail dialog, which closes itself. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdLoaderTest {

    /**
     * Each callback appends its event name, so the list order is the order in which the loader
     * reported events.
     */
    private final List<String> events = new ArrayList<>();

    private final RewardAdLoader.RewardCallback callback = new RewardAdLoader.RewardCallback() {
        @Override public void onRewardGranted() { events.add("granted"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onPlayStart() { events.add("start"); }
        @Override public void onPlayEnd() { events.add("end"); }
        @Override public void onError() { events.add("error"); }
    };

    @After
    public void reset() {
        // Set back to false after each test so later tests do not inherit completed videos.
        WindRewardedVideoAd.standInCompletesVideos(false);
    }

    @Test
    public void anUnfinishedVideoShowsTheFailDialogWhileAFinishedOneGrantsThenCloses() {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RewardAdLoader.INSTANCE.showRewardAd(activity, "reward-1", callback);
        // Runs the main-thread work queued by the show, so the events and the dialog exist before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start"), events);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertNotNull(fail);
        assertTrue(fail.isShowing());
        assertNotNull(fail.findViewById(R.id.tv_count_down));
        // Advancing the clock four seconds lets the countdown run out and close the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(fail.isShowing());

        events.clear();
        // Clears the recorded latest dialog so the null check below only reflects the second show.
        ShadowDialog.reset();
        WindRewardedVideoAd.standInCompletesVideos(true);
        RewardAdLoader.INSTANCE.showRewardAd(activity, "reward-1", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "end", "granted", "closed"), events);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
