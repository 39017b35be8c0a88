package zalverio.library.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import zalverio.library.config.ResourceCache;
import zalverio.library.contract.callback.RewardAdCallback;

/**
 * Plays a reward or full-screen video ad and tells the ad's RewardAdCallback (kept in
 * ResourceCache by ad id) what happened: shown, clicked, finished (the reward condition), skipped,
 * failed, closed.
 */
public class AdmobileRewardVodActivity extends Activity {
    public static final String EXTRA_VIDEO_URL = "zalverio_video_url";
    public static final String EXTRA_SKIP_ALLOWED = "zalverio_skip_allowed";

    private RewardAdCallback callback;
    private String adId;
    private boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adId = getIntent().getStringExtra(AdDetailActivity.EXTRA_AD_ID);
        callback = ResourceCache.getInstance().get(adId);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);

        final boolean skipAllowed = getIntent().getBooleanExtra(EXTRA_SKIP_ALLOWED, false);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!completed && !skipAllowed) {
                    return;
                }
                if (!completed && callback != null) {
                    callback.onVideoSkip();
                }
                finish();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClick();
                    if (callback.getAdmNativeRewardAd() != null) {
                        callback.getAdmNativeRewardAd().setCloseView(v);
                    }
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callback != null) {
                    callback.onAdExposure();
                    if (callback.getAdmNativeRewardAd() != null) {
                        callback.getAdmNativeRewardAd().unregisterView(videoView);
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                if (callback != null) {
                    callback.onVideoCompleted();
                    if (callback.getAdmNativeRewardAd() != null) {
                        callback.getAdmNativeRewardAd().onRewardComplete();
                    }
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                completed = true;
                if (callback != null) {
                    callback.onVideoError();
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        if (url != null) {
            videoView.setVideoURI(Uri.parse(ResourceCache.getInstance().resolveUrl(url, null)));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (callback != null) {
            callback.onAdClose();
        }
        ResourceCache.getInstance().remove(adId);
        super.onDestroy();
    }
}
