// A stand-in for XBanner's BaseBannerInfo: one banner page's picture address and title.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
