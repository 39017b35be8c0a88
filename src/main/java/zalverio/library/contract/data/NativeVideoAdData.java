/*
 * Extends AdData for video ads with a cover image URL, a second video URL, view creation with or
 * without autoplay, mute control and a VideoAdCallback.
 */
package zalverio.library.contract.data;

import zalverio.library.contract.callback.VideoAdCallback;

import android.content.Context;
import android.view.View;

/**
 * 视频广告数据
 */
public interface NativeVideoAdData extends AdData {

    String getVideoCoverUrl();

    String getVideoUrl2();

    /** 创建视频视图 */
    View createVideoView(Context context, boolean autoplay);

    /** 设置视频广告事件回调 */
    void setVideoCallback(VideoAdCallback callback);

    /** 创建广告视图 */
    View createVideoAdView(Context context);

    void setMuted(boolean muted);
}
