/*
 * Shared base for the admobile ad wrappers: it fixes the platform name and icon, keeps three flags
 * that subclasses set as content arrives and the ad is seen, and releases the wrapped ad data. Its
 * click hooks do nothing, so each subclass overrides only those it uses.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.adapter.admobile.R;

public class AdmobileAdInfo<T extends ADSuyiAdListener, E extends zalverio.library.contract.data.AdData> extends ADSuyiBaseAdInfo<T, E> {
    private boolean rendered;
    private boolean loaded;
    private boolean exposed;

    public void markLoaded() {
        this.rendered = true;
    }

    public void markRendered() {
        this.loaded = true;
    }

    public void markExposed() {
        this.exposed = true;
    }

    /**
     * True only after markExposed has run and at least one of markLoaded or markRendered has run,
     * in either order.
     */
    public boolean isAdAvailable() {
        return (loaded || rendered) && exposed;
    }

    public AdmobileAdInfo(String adPlacementId) {
        super("admobile", adPlacementId, R.drawable.adsuyi_admobile_platform_icon);
    }

    @Override
    public void onAdContainerClick(View view) {
        // 此方法留空
    }

    @Override
    public void onActionClick(ViewGroup adContainer, View view) {
        // 此方法留空
    }

    @Override
    public void onCloseClick(View view) {
        // 此方法留空
    }

    @Override
    public void releaseAdapter() {
        if (getAdapterAdInfo() != null) {
            getAdapterAdInfo().release();
            setAdapterAdInfo(null);
        }
    }
}
