/*
 * Opens each reward page by its ARouter route, with a newly signed-in user against the local
 * backend, and runs one shared claim check: the award button counts down, one claim adds ten coins
 * read back from the server, and a second claim is refused. A ShadowMediaPlayer provider records
 * every data source and reports a fixed length, which lets the ringtone test check which stream
 * the player was given. Ringtone names, durations and stream paths are checked against the
 * ring-data.json asset.
 */
package com.zaltavia.module_bells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.stx.xhb.androidx.XBanner;
import com.zaltavia.app.R;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.manager.ActivityManager2;
import com.zaltavia.frame.common.provider.FragmentProvider;
import com.zaltavia.module_joke.SkinJokeActivity;
import com.zaltavia.testsupport.Backend;
import com.zaltavia.utils.coder.MD5Coder;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.zaltavia.utils.ResUtils;
import com.zaltavia.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalBackend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The three reward pages (ringtone, joke, sleep picture), reached through their routes and run
 * against the local backend: the award flow, and the ringtone page's player.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPagesTest {
    /**
     * Static so the count carries across test instances, giving each test its own user id.
     */
    private static int users;
    private Application app;
    private final List<DataSource> streams = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ActivityManager2.getInstance().init(app);
        ARouter.init(app);
        // Every data source a player is given is recorded, and each is reported as 3000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streams.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        // users++ gives the names reward-pages-0, reward-pages-1 and so on.
        Backend.signIn("reward-pages-" + users++);
    }

    @Test
    public void ringtonePageClaimsOnceThenShowsTheServersRefusal() {
        claimOnceThenRefused(open("/moduleCoreBells/BellsDetailActivity", Bells2DetailsActivity.class));
    }

    @Test
    public void jokePageClaimsOnceThenShowsTheServersRefusal() {
        Activity page = open("/moduleCoreJOKE/SkinJokeActivity", SkinJokeActivity.class);
        // Waits until the joke text has loaded before running the claim check on this page.
        Backend.waitFor(() -> ((TextView) page.findViewById(R.id.tv_content)).getText().length() > 0);
        claimOnceThenRefused(page);
    }

    @Test
    public void sleepPicturePageShowsTheServersPicturesAndClaimsOnceThenShowsTheRefusal() {
        // This route yields a FragmentProvider rather than an activity, so the fragment is hosted
        // in a bare AppCompatActivity and committed at once with commitNow.
        Fragment fragment = ((FragmentProvider) ARouter.getInstance().build("/moduleSleep/SleepPictureFragment").navigation(app)).getFragment();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The banner's first child is its ViewPager; an adapter appears once the pictures have
        // loaded, and there must be three.
        ViewPager pictures = (ViewPager) ((XBanner) host.findViewById(R.id.xbanner)).getChildAt(0);
        Backend.waitFor(() -> pictures.getAdapter() != null);
        assertEquals(3, pictures.getAdapter().getCount());
        claimOnceThenRefused(host);
    }

    @Test
    public void nextPlaysAnotherRingtoneFromTheStartThroughTheLocalServer() {
        Bells2DetailsActivity page = open("/moduleCoreBells/BellsDetailActivity", Bells2DetailsActivity.class);
        TextView name = page.findViewById(R.id.tv_detail_sing_name);
        // Playing must also be true, so the name belongs to a track that has started.
        Backend.waitFor(() -> name.getText().length() > 0 && page.getPlaying());
        String first = name.getText().toString();

        // Next can land on the same ringtone, so it is pressed up to 40 times; clearing the name
        // first lets each wait detect the new load.
        for (int i = 0; i < 40 && name.getText().toString().equals(first); i++) {
            name.setText("");
            page.findViewById(R.id.iv_detail_next).performClick();
            Backend.waitFor(() -> name.getText().length() > 0 && page.getPlaying());
        }
        assertNotEquals(first, name.getText().toString());
        JsonElement entry = entry(name.getText().toString());
        int duration = entry.getAsJsonObject().get("duration").getAsInt();
        // Duration is in seconds and shown as mm:ss: 185 becomes 03:05, and the same number is the
        // seek bar's max.
        assertEquals(String.format("%02d:%02d", duration / 60, duration % 60), ((TextView) page.findViewById(R.id.tv_detail_sum_time)).getText().toString());
        assertEquals(duration, ((SeekBar) page.findViewById(R.id.progress_bar)).getMax());
        assertEquals(0, page.getCurrentProgress());
        // The expected stream is the backend base from the system property plus the entry's
        // mp3Url, and it must equal the last source the player received.
        Uri stream = Uri.parse(System.getProperty(LocalBackend.BACKEND_PROPERTY) + entry.getAsJsonObject().get("mp3Url").getAsString());
        assertEquals(DataSource.toDataSource(app, stream), streams.get(streams.size() - 1));
    }

    /**
     * Navigates by route, checks that the started intent names the expected class, then builds
     * that activity from the intent so its extras arrive.
     */
    private <T extends Activity> T open(String route, Class<T> page) {
        ARouter.getInstance().build(route).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Waits out the countdown, claims, closes the result dialog; the server then refuses a second claim. */
    private void claimOnceThenRefused(Activity page) {
        TextView button = page.findViewById(R.id.tv_acquire_award);
        // While counting down the button shows a seconds suffix and cannot be clicked.
        Backend.waitFor(() -> button.getText().toString().matches("领取奖励\\d+s"));
        assertFalse(button.isClickable());
        // Six seconds of main-looper time let the countdown finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("领取奖励", button.getText().toString());
        assertTrue(button.isClickable());
        // The balance before claiming, fetched from the server rather than read from the page.
        int coins = coins();

        button.performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) result.findViewById(R.id.tv_price)).getText().toString());
        // One claim raises the balance by exactly 10, the amount the result dialog shows.
        assertEquals(coins + 10, coins());

        result.findViewById(R.id.tv_continue).performClick();
        // Once the dialog is closed the button shows the refusal text and stays disabled, and the
        // balance does not change again.
        Backend.waitFor(() -> button.getText().toString().equals("今日已领完，请明日再来"));
        assertFalse(button.isClickable());
        assertEquals(coins + 10, coins());
    }

    /**
     * Fetches the user's info blocking: the signature is the MD5 of the params followed by their
     * length (params abc sign abc3), the params also go as the JSON body, and exceptionTransformer
     * turns a failed reply into an exception instead of a parse.
     */
    private static int coins() {
        String params = RetrofitManager.getInstance().getParams(null);
        return Integer.parseInt(RetrofitManager.getInstance().getCommonService()
                .getUserBaseInfo(MD5Coder.encode(params + params.length()), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
                .compose(RxAdapter.exceptionTransformer()).blockingFirst().data.getBusData().getCoin_balance());
    }

    /**
     * Finds a ringtone by exact name in the bundled asset; a name that is not there fails the test
     * with an AssertionError.
     */
    private static JsonElement entry(String name) {
        JsonArray ringtones = JsonParser.parseString(ResUtils.getAssets("ring-data.json")).getAsJsonArray();
        for (JsonElement entry : ringtones) {
            if (entry.getAsJsonObject().get("name").getAsString().equals(name)) return entry;
        }
        throw new AssertionError("not in ring-data.json: " + name);
    }
}
