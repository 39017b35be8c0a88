// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

/**
 * Base of every platform's ad: the platform name, position, platform icon, the platform's own ad
 * object (E) and the listener (T); clicks on the container and the action views are handed to
 * the subclass.
 */
public abstract class ADSuyiBaseAdInfo<T extends ADSuyiAdListener, E> implements ADSuyiAdInfo {
    private final String platform;
    private final String posId;
    private final int platformIcon;
    private E adapterAdInfo;
    private T adListener;
    private boolean released;
    private final Map<String, Object> extInfo = new HashMap<>();
    private ActionClickListener actionClickListener;

    public ADSuyiBaseAdInfo(String platform, String posId, int platformIcon) {
        this.platform = platform;
        this.posId = posId;
        this.platformIcon = platformIcon;
    }

    public E getAdapterAdInfo() {
        return adapterAdInfo;
    }

    public void setAdapterAdInfo(E adapterAdInfo) {
        this.adapterAdInfo = adapterAdInfo;
    }

    public T getAdListener() {
        return adListener;
    }

    /** Takes any listener: the loaders hand theirs on untyped; it must be this ad's kind. */
    @SuppressWarnings("unchecked")
    public void setAdListener(ADSuyiAdListener adListener) {
        this.adListener = (T) adListener;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
        adListener = null;
        actionClickListener = null;
        releaseAdapter();
    }

    /** Frees the platform's ad object. */
    public void releaseAdapter() {
    }

    public ActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setAdContainerClickListener(ViewGroup container) {
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdContainerClick(v);
                }
            });
        }
    }

    public void setActionClickListener(ViewGroup container, View... actionViews) {
        actionClickListener = new ActionClickListener(container);
        if (actionViews != null) {
            for (View view : actionViews) {
                if (view != null) {
                    view.setOnClickListener(actionClickListener);
                }
            }
        }
    }

    public abstract void onAdContainerClick(View view);

    public abstract void onActionClick(ViewGroup adContainer, View view);

    public abstract void onCloseClick(View view);

    /** Click on an action view; performClick passes a click on the container as one. */
    public class ActionClickListener implements View.OnClickListener {
        private final ViewGroup container;

        ActionClickListener(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void onClick(View v) {
            onAdContainerClick(container);
        }

        public void performClick(ViewGroup container) {
            onAdContainerClick(container);
        }
    }
}
