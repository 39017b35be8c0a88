// A stand-in for UMeng Share's platform list (com.umeng.socialize.bean.SHARE_MEDIA), not served; only the platform the code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
