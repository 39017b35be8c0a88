package zalverio.library.ad.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import zalverio.library.activity.AdDetailActivity;
import zalverio.library.activity.AdmobileRewardVodActivity;
import zalverio.library.config.DeepLinkManager;
import zalverio.library.config.ResourceCache;
import zalverio.library.config.TrackingUrlSender;
import zalverio.library.contract.callback.RewardAdCallback;
import zalverio.library.contract.callback.VideoAdCallback;
import zalverio.library.contract.data.RewardAdData;
import zalverio.library.core.SdkCore;
import zalverio.library.utils.UrlUtils;

/**
 * One ad as the server sent it, and the SDK's handling of it: binding views, reporting exposure
 * (once) and clicks through the tracking URLs, opening the landing page and playing its video.
 * <p>
 * The AdData getters follow the names the adapter reads them by: getTitle() gives the image URL,
 * getVideoUrl() the title, getLandingUrl() the description, isDownloadApp() whether it is a video
 * ad and getVideoDuration() its style (2: native card); the plain fields have getters of their own.
 */
public class AdInfo2 implements RewardAdData {
    public String adId;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    public List<String> imageUrls = new ArrayList<>();
    public String videoUrl;
    public String coverUrl;
    public String landingUrl;
    public String buttonText;
    public int style;
    public int duration;
    public boolean video;
    public String sdkSign;
    public String cacheKey;
    public String permissionUrl;
    public int noticeStyle;
    public String noticeImageUrl;
    public String noticeDarkImageUrl;
    public List<String> exposeUrls = new ArrayList<>();
    public List<String> clickUrls = new ArrayList<>();
    public List<String> trackUrls = new ArrayList<>();
    public List<String> permissions = new ArrayList<>();
    public List<String> progress50Urls = new ArrayList<>();
    public List<String> progress75Urls = new ArrayList<>();
    /** Whether the video may be skipped (a request setting). */
    public boolean skipAllowed;

    private boolean closable;
    private boolean skippable;
    private boolean exposed;
    private boolean muted;
    private int[] touchPoints;
    private View boundView;
    private VideoAdCallback videoCallback;
    private RewardAdCallback rewardCallback;

    public String getAdId() {
        return adId;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<String> getTrackUrls() {
        return trackUrls;
    }

    public int getDuration() {
        return duration;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public List<String> getProgress50Urls() {
        return progress50Urls;
    }

    public List<String> getProgress75Urls() {
        return progress75Urls;
    }

    public boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    // ---- AdData ----

    @Override
    public int getAdType() {
        return video ? 2 : 1;
    }

    @Override
    public boolean isDownloadApp() {
        return video;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getTitle() {
        return imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public String getVideoUrl() {
        return title;
    }

    @Override
    public String getLandingUrl() {
        return desc;
    }

    @Override
    public String getSdkSign() {
        return sdkSign;
    }

    @Override
    public int getVideoDuration() {
        return style;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public void setTouchPoints(int downX, int downY, int upX, int upY, int viewX, int viewY, int clickViewX, int clickViewY) {
        touchPoints = new int[]{downX, downY, upX, upY, viewX, viewY, clickViewX, clickViewY};
    }

    /** Binds the view; the exposure is reported once it is on screen. */
    @Override
    public void registerView(final View view) {
        if (view == null) {
            return;
        }
        boundView = view;
        if (view.getWindowToken() != null) {
            reportExposure();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (boundView == v) {
                        reportExposure();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** A click on the view, or on its action part only. */
    @Override
    public void registerViewWithClick(View view, boolean onlyActionClick) {
        click(view);
    }

    /** A click on the view: reported, then the landing page opens. */
    @Override
    public void setCloseView(View view) {
        click(view);
    }

    /** The host has seen the ad shown in the view: the exposure is reported. */
    @Override
    public void unregisterView(View view) {
        reportExposure();
    }

    @Override
    public void onResume() {
        if (boundView instanceof VideoView) {
            ((VideoView) boundView).start();
        }
    }

    @Override
    public void onPause() {
        if (boundView instanceof VideoView) {
            ((VideoView) boundView).pause();
        }
    }

    @Override
    public void release() {
        boundView = null;
        videoCallback = null;
        rewardCallback = null;
        ResourceCache.getInstance().remove(adId);
    }

    @Override
    public int getNoticeStyle() {
        return noticeStyle;
    }

    @Override
    public String getNoticeImageUrl() {
        return noticeImageUrl;
    }

    @Override
    public String getNoticeDarkImageUrl() {
        return noticeDarkImageUrl;
    }

    private synchronized void reportExposure() {
        if (exposed) {
            return;
        }
        exposed = true;
        TrackingUrlSender.getInstance().sendTrackingUrls(exposeUrls, false);
    }

    /** Click URLs with the touch macros (__DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__) filled in when known. */
    private List<String> clickUrlsWithTouch() {
        if (touchPoints == null) {
            return clickUrls;
        }
        List<String> urls = new ArrayList<>();
        for (String url : clickUrls) {
            urls.add(url.replace("__DOWN_X__", String.valueOf(touchPoints[0]))
                    .replace("__DOWN_Y__", String.valueOf(touchPoints[1]))
                    .replace("__UP_X__", String.valueOf(touchPoints[2]))
                    .replace("__UP_Y__", String.valueOf(touchPoints[3])));
        }
        return urls;
    }

    private void click(View view) {
        TrackingUrlSender.getInstance().sendTrackingUrls(clickUrlsWithTouch(), true);
        Context context = view != null ? view.getContext() : SdkCore.getInstance().getContext();
        if (context == null || landingUrl == null || landingUrl.isEmpty()) {
            return;
        }
        if (UrlUtils.isDeepLink(landingUrl)) {
            DeepLinkManager.getInstance().addAd(this);
            if (DeepLinkManager.getInstance().openUrl(context, landingUrl, adId)) {
                DeepLinkManager.getInstance().scheduleCheck(adId);
            }
        } else {
            Intent intent = new Intent(context, AdDetailActivity.class);
            intent.putExtra(AdDetailActivity.EXTRA_URL, landingUrl);
            intent.putExtra(AdDetailActivity.EXTRA_AD_ID, adId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---- NativeVideoAdData ----

    @Override
    public String getVideoCoverUrl() {
        return coverUrl;
    }

    @Override
    public String getVideoUrl2() {
        return videoUrl;
    }

    @Override
    public View createVideoView(Context context, boolean autoplay) {
        final VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(ResourceCache.getInstance().resolveUrl(videoUrl, null)));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (muted) {
                    mp.setVolume(0f, 0f);
                }
                if (videoCallback != null) {
                    videoCallback.onVideStart(AdInfo2.this);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoCallback != null) {
                    videoCallback.onVideoFinish(AdInfo2.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (videoCallback != null) {
                    videoCallback.onVideoError(AdInfo2.this);
                }
                return true;
            }
        });
        if (autoplay) {
            videoView.start();
        }
        registerView(videoView);
        return videoView;
    }

    @Override
    public void setVideoCallback(VideoAdCallback callback) {
        this.videoCallback = callback;
    }

    @Override
    public View createVideoAdView(Context context) {
        return createVideoView(context, false);
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    // ---- RewardAdData ----

    @Override
    public void setRewardCallback(RewardAdCallback callback) {
        this.rewardCallback = callback;
    }

    @Override
    public void onRewardComplete() {
        if (rewardCallback != null) {
            rewardCallback.onAdReward();
        }
    }

    /** Plays the video full screen; the reward callback follows it there by the ad id. */
    @Override
    public void showAd(Context context) {
        ResourceCache.getInstance().put(adId, rewardCallback);
        Intent intent = new Intent(context, AdmobileRewardVodActivity.class);
        intent.putExtra(AdDetailActivity.EXTRA_AD_ID, adId);
        intent.putExtra(AdmobileRewardVodActivity.EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(AdmobileRewardVodActivity.EXTRA_SKIP_ALLOWED, skipAllowed);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
