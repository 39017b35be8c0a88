/*
 * Runs module_mine's skin pages against the local backend. Each page is hosted by its own activity
 * in frame_content. Every test signs in a device of its own, polls view state, taps through the
 * ranking, quiz, walk and sign-in flows, and confirms each award by reading the balance back from
 * the server with coins. Reward-video completion is switched per video by watchVideo and reset to
 * unfinished after every test, so no test inherits finished videos from another.
 */
package com.zaltavia.module_mine;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.config.ARouterConstant;
import com.zaltavia.frame.common.manager.ArouterNavigator;
import com.zaltavia.module_mine.activity.SkinAnswerActivity;
import com.zaltavia.module_mine.activity.SkinRank2Activity;
import com.zaltavia.module_mine.activity.SkinRank3Activity;
import com.zaltavia.module_mine.activity.SkinSign4Activity;
import com.zaltavia.module_mine.activity.SkinWalkEarnActivity;
import com.zaltavia.testsupport.Backend;
import com.zaltavia.utils.ResUtils;
import com.zaltavia.utils.coder.MD5Coder;


import okhttp3.MediaType;
import okhttp3.RequestBody;

import localserver.LocalBackend;
import org.junit.After;
import org.junit.Before;
import com.zaltavia.testsupport.ShadowClassUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** module_mine's skin pages against the local backend, claiming coins once each. */
@RunWith(RobolectricTestRunner.class)
public class SkinPagesTest {

    @Before
    public void init() throws Exception {
        // The backend is started before every test, and the shadowed class state is reset each
        // time as well.
        LocalBackend.start();
        ShadowClassUtils.reset();
    }

    @After
    public void plainAds() {
        WindRewardedVideoAd.standInCompletesVideos(false);
    }

    /** The user's coins as the server keeps them. */
    private static int coins() {
        // Sends the same signed request as a JSON body, with the key being the MD5 of the params
        // followed by their length. Integer.parseInt throws if the balance comes back empty or
        // with decimals, so callers compare whole coin counts.
        String params = RetrofitManager.getInstance().getParams(null);
        return Integer.parseInt(RetrofitManager.getInstance().getCommonService()
                .getUserBaseInfo(MD5Coder.encode(params + params.length()), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
                .blockingFirst().data.getBusData().getCoin_balance());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Creates and sets up the host activity, whose fragment must already be in frame_content after
     * setup. If it is not, the lookup returns null and the caller's requireView throws.
     */
    private static Fragment hosted(Class<? extends FragmentActivity> host) {
        FragmentActivity activity = Robolectric.buildActivity(host).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    /** Each ranking page gets its own board: the all-coins board lists every user, the invitation board only the user and those they invited. */
    @Test
    public void eachRankPageShowsItsOwnBoard() throws Exception {
        Backend.signIn("skin-rank-device", "榜单新人");
        ViewGroup all = hosted(SkinRank2Activity.class).requireView().findViewById(R.id.ll_rank);
        ViewGroup friends = hosted(SkinRank3Activity.class).requireView().findViewById(R.id.ll_rank);
        // The all-coins board must list more than one row. The invitation board of a user who has
        // invited nobody has exactly one row, the user's own.
        waitFor(() -> all.getChildCount() > 1 && friends.getChildCount() == 1);
        // The row text is the rank, a dot, the name, two spaces and the coin count, and this new
        // user has 0 coins.
        assertEquals("1. 榜单新人  0", ((TextView) friends.getChildAt(0)).getText().toString());
    }

    /** A right answer is credited once through the award token's key; a wrong one only says so. */
    @Test
    public void theQuizCreditsCoinsForARightAnswerAndNotForAWrongOne() throws Exception {
        Backend.signIn("skin-quiz-device");
        View page = hosted(SkinAnswerActivity.class).requireView();
        // The question title is filled asynchronously, and correct needs it to find the question
        // in the asset.
        waitFor(() -> !text(page, R.id.tv_title).isEmpty());

        // Wrong answer first: nothing is credited.
        page.findViewById(correct(page) == 1 ? R.id.ll2 : R.id.ll1).performClick();
        page.findViewById(R.id.fl_submit_answer).performClick();
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        // The balance is read once, without polling, right after the wrong-answer dialog appears.
        assertEquals(0, coins());
        wrong.dismiss();
        // The answered question is closed: the other option can no longer be picked and submitted.
        page.findViewById(correct(page) == 1 ? R.id.ll1 : R.id.ll2).performClick();
        // After a submit, tapping the other option leaves the submit label as "下一题", so the
        // answered question stays closed.
        assertEquals("下一题", text(page, R.id.tv_submit));

        // Next question, answered right: the award is claimed and shown.
        page.findViewById(R.id.fl_submit_answer).performClick();
        // Submitting again moves to the next question; iv_wait_submit becoming visible marks it as
        // ready to answer.
        waitFor(() -> page.findViewById(R.id.iv_wait_submit).getVisibility() == View.VISIBLE);
        page.findViewById(correct(page) == 1 ? R.id.ll1 : R.id.ll2).performClick();
        page.findViewById(R.id.fl_submit_answer).performClick();
        // The award dialog must be a different dialog from the wrong-answer one and must be
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != wrong && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_price)).getText().toString());
        assertEquals(10, coins());
    }

    /** 1 or 2: which shown answer the asset marks correct for the shown question. */
    private static int correct(View page) {
        // Finds the shown title in the answer-data.json asset and reads only the first answer's
        // isCorrect flag: true gives 1, false gives 2. The 2 stands for the second option, so this
        // mapping works only for questions with two options.
        for (JsonElement q : JsonParser.parseString(ResUtils.getAssets("answer-data.json")).getAsJsonArray()) {
            if (q.getAsJsonObject().get("title").getAsString().equals(text(page, R.id.tv_title))) {
                return q.getAsJsonObject().getAsJsonArray("answer").get(0).getAsJsonObject().get("isCorrect").getAsBoolean() ? 1 : 2;
            }
        }
        // Fails the test if the page shows a title that the asset does not contain.
        throw new AssertionError("question not in the asset");
    }

    @Test
    public void walkToEarnClaimsOneBubbleOnce() throws Exception {
        Backend.signIn("skin-walk-device");
        View page = hosted(SkinWalkEarnActivity.class).requireView();
        // Bubble 1 appears once the server data has loaded, and its label shows its 10 coins.
        waitFor(() -> page.findViewById(R.id.fl_coins1).getVisibility() == View.VISIBLE);
        assertEquals("10", text(page, R.id.tv1));

        page.findViewById(R.id.fl_coins1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_price)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();

        // Claiming hides bubble 1 while bubble 2 stays visible, and the server balance rises by
        // exactly 10.
        waitFor(() -> page.findViewById(R.id.fl_coins1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_coins2).getVisibility());
        assertEquals(10, coins());
    }

    /** Opens the page's sign dialog, checks the count it shows and that it cannot claim yet, and plays one video. */
    private static void watchVideo(View page, int countBefore, boolean toTheEnd) {
        // Each call reopens the sign dialog and checks that it shows countBefore and that tv_btn
        // cannot be clicked yet. Completion is set before tv_complete is tapped, and that setting
        // decides whether this video counts. Idling the main looper lets the result post before
        // the next call reads the count.
        page.findViewById(R.id.tv_sign).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(countBefore), ((TextView) dialog.findViewById(R.id.tv_current_num)).getText().toString());
        assertFalse(dialog.findViewById(R.id.tv_btn).isClickable());
        WindRewardedVideoAd.standInCompletesVideos(toTheEnd);
        dialog.findViewById(R.id.tv_complete).performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper();
    }

    /** Sign-in 4's route opens it; it opens only after three reward videos watched to the end; an unfinished one does not count. */
    @Test
    public void aSignPagesDialogCountsTheRewardVideosBeforeTheClaim() throws Exception {
        Backend.signIn("skin-sign-device");
        // Navigating by the route is checked only through the started intent; the page under test
        // is built separately by hosted.
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_SKIN_SIGN4);
        assertEquals(SkinSign4Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        View page = hosted(SkinSign4Activity.class).requireView();

        // An unfinished video comes first, and the next call still expects 0, which shows that it
        // was not counted.
        watchVideo(page, 0, false);
        // The counts expected before each finished video are 0, 1 and 2, so the dialog shows 3
        // afterwards.
        for (int watched = 0; watched < 3; watched++) {
            watchVideo(page, watched, true);
        }

        page.findViewById(R.id.tv_sign).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_current_num)).getText().toString());
        dialog.findViewById(R.id.tv_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.tv_price) != null);
        // Three finished videos unlock a claim of 20 coins. The sign label then reads "今日已签到" and
        // the server balance is 20.
        assertEquals("20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_price)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        assertEquals("今日已签到", text(page, R.id.tv_sign));
        assertEquals(20, coins());
    }
}
