package com.yj.zbsdk.data.aso_taskdetails;

/** A loaded ASO task detail. */
public interface AsoTaskDetailsInfo {
    /**
     * With AsoTaskDetailsImpl, this is null when the answer held no "data".
     */
    AsoTaskDetailsData getZbTaskDetailsDataData();
}
