package zalverio.library.contract.callback;

import zalverio.library.contract.data.NativeVideoAdData;

/**
 * 视频广告播放事件回调
 */
public interface VideoAdCallback {

    /** 视频开始播放 */
    void onVideStart(NativeVideoAdData adData);

    /** 视频播放完成 */
    void onVideoFinish(NativeVideoAdData adData);

    /** 视频播放出错 */
    void onVideoError(NativeVideoAdData adData);

    /** 视频封面加载成功 */
    void onVideoCoverLoadSuccess();

    /** 视频封面加载失败 */
    void onVideoCoverLoadError();
}
