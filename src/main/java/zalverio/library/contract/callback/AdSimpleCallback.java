/*
 * Start and finish notifications without data, taken by AdImageLoader.
 */
package zalverio.library.contract.callback;

/** 简单回调，用于图片加载等场景 */
public interface AdSimpleCallback {

    void onStart();

    void onFinish();
}
