/*
 * Singleton facade that forwards each call to another SDK singleton: the main pool from
 * ExecutorManager, an HTTP client bound to that pool, request values from AdRequestParams, cache
 * lookups, resource caching and WebView setup. It keeps no state of its own, so every getter reads
 * the delegate's current value.
 */
package zalverio.library.manager;

import zalverio.library.config.AdPositionTracker;
import zalverio.library.config.AdRequestParams;
import zalverio.library.config.ExecutorManager;
import zalverio.library.contract.AdHttpClient;
import zalverio.library.core.SdkCore;
import zalverio.library.http.HttpClientManager;
import zalverio.library.provider.AdCacheManager;
import zalverio.library.utils.ResourceCacheUtils;
import zalverio.library.utils.UrlUtils;
import zalverio.library.utils.WebViewUtils;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 广告SDK统一管理工具类，提供线程池、HTTP、WebView设置、深度链接等功能
 */
public class AdSdkManager {

    /**
     * Built when the class loads, so getInstance returns this one object every time.
     */
    private static final AdSdkManager instance = new AdSdkManager();

    private AdSdkManager() {
    }

    public static synchronized AdSdkManager getInstance() {
        return instance;
    }

    /** 获取线程池 */
    public ThreadPoolExecutor getThreadPool() {
        return ExecutorManager.getInstance().getMainPool();
    }

    /** 获取网络请求框架工具类 */
    public AdHttpClient getHttpClient() {
        // Passes in the same main pool that getThreadPool returns when asking HttpClientManager
        // for a client.
        return HttpClientManager.getInstance()
                .getClient(ExecutorManager.getInstance().getMainPool());
    }

    public boolean isAdEnabled() {
        return SdkCore.getInstance().isDebug();
    }

    public String getAppId() {
        return AdRequestParams.getInstance().getAppId();
    }

    public String getAppKey() {
        return AdRequestParams.getInstance().getAppKey();
    }

    public Map<String, String> getCommonParams() {
        return AdRequestParams.getInstance().getCommonParams();
    }

    public String getChannel() {
        return AdRequestParams.getInstance().getChannel();
    }

    public String getRequestParam(String key, String defaultValue) {
        return AdRequestParams.getInstance().getRequestParam(key, defaultValue);
    }

    /** 缓存链接 */
    public void preload(String url) {
        preloadResource(url, null);
    }

    /** 缓存链接；深度链接则直接打开 */
    public void preloadResource(String url, String dir) {
        // Deep links are opened, not cached: the URL is wrapped in a one-item list for UrlUtils,
        // and no position is recorded for it.
        if (UrlUtils.isDeepLink(url)) {
            List<String> deepLinks = new ArrayList<>();
            deepLinks.add(url);
            UrlUtils.openDeepLinks(deepLinks);
            return;
        }
        // dir is recorded before caching; through preload it is null.
        AdPositionTracker.getInstance().record(dir);
        ArrayList<String> list = new ArrayList<>();
        // Caches under the current channel with 0 as the third argument; the list is created empty
        // on each call and is not read here afterwards.
        ResourceCacheUtils.cacheResource(url, getChannel(), 0, list);
    }

    /** 判断url是否已经缓存 */
    public boolean isResourceCached(String url) {
        return AdCacheManager.getInstance().hasCache(url);
    }

    /** 获取缓存文件路径 */
    public String getCachedPath(String url, String dir) {
        // Records dir like preloadResource and looks up with the same channel and 0 that
        // preloadResource passes to cacheResource.
        AdPositionTracker.getInstance().record(dir);
        return ResourceCacheUtils.getCachedPath(url, getChannel(), 0);
    }

    /** 预设Webview设置 */
    public void prepareWebView(WebView webView) {
        WebViewUtils.setup(webView);
    }
}
