/*
 * Singleton factory for AdSdkApi objects; createSdkApi returns a new AdSdkApiImpl on every call,
 * so size, count, cache and skip settings belong to each returned object rather than being shared.
 */
package zalverio.library.provider;

import zalverio.library.contract.AdSdkApi;
import zalverio.library.provider.impl.AdSdkApiImpl;

/**
 * 广告提供者工厂，创建广告API实现
 */
public class AdProviderFactory {

    private static AdProviderFactory instance;

    public static AdProviderFactory getInstance() {
        if (instance == null) {
            synchronized (AdProviderFactory.class) {
                if (instance == null) {
                    instance = new AdProviderFactory();
                }
            }
        }
        return instance;
    }

    /** 创建 SDK API 实现 */
    public AdSdkApi createSdkApi() {
        return new AdSdkApiImpl();
    }
}
