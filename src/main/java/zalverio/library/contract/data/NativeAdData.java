/*
 * Extends AdData with app name and brand, building the ad's view with or without video autoplay,
 * and an AdInteractionCallback for show, click and close events.
 */
package zalverio.library.contract.data;

import zalverio.library.contract.callback.AdInteractionCallback;

import android.content.Context;
import android.view.View;

/**
 * 原生广告数据
 */
public interface NativeAdData extends AdData {

    String getAppName();

    String getBrand();

    /** 创建广告视图 */
    View createView(Context context);

    /** 创建广告视图（指定视频是否自动播放） */
    View createViewWithAutoPlay(Context context, boolean autoplay);

    /** 设置原生广告交互事件回调 */
    void setInteractionCallback(AdInteractionCallback callback);

    void setAutoPlay(boolean autoplay);
}
