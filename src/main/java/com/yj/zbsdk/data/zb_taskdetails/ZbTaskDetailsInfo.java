package com.yj.zbsdk.data.zb_taskdetails;

/** A loaded ZB task detail. */
public interface ZbTaskDetailsInfo {
    /**
     * With ZbTaskDetailsImpl, this is null when the answer held no "data".
     */
    ZbTaskDetailsData getZbTaskDetailsDataData();
}
