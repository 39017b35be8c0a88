package com.yj.zbsdk.data;

import java.io.Serializable;

/** An ad entry of /api/ad/pull (the SDK's AdListCallback hands a list of them to the host). */
public class AdInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
