package com.yj.zbsdk.listener;

import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData;

/** The host's payment: pays a VIP order the SDK created (ZbSdk.taskApi). */
public interface CreateOrderListener {
    /**
     * Called once the order exists; the host pays it outside the SDK.
     */
    void onfinish(Zb_CreateOrderData order);
}
