/*
 * Turns a brand name into a user-facing hint for a missing OAID, naming that brand's settings
 * path.
 */
package com.yj.zbsdk.helper;

/** Where a phone brand lets the user turn the advertising id (OAID) on. */
public final class BrandHelper {

    private BrandHelper() {
    }

    public static String forBrand(String brand) {
        // Matching is by lower-cased substring, so "HUAWEI" or "Redmi Note" both match; a null
        // brand becomes "" and gets the generic path.
        String b = brand == null ? "" : brand.toLowerCase();
        String path;
        if (b.contains("huawei") || b.contains("honor")) {
            path = "设置 > 隐私 > 广告与隐私 > 关闭“限制广告跟踪”";
        } else if (b.contains("xiaomi") || b.contains("redmi")) {
            path = "设置 > 更多设置 > 系统安全 > 广告服务 > 打开“个性化广告推荐”";
        } else if (b.contains("oppo") || b.contains("realme") || b.contains("oneplus")) {
            path = "设置 > 安全与隐私 > 广告与隐私 > 关闭“限制广告追踪”";
        } else if (b.contains("vivo")) {
            path = "设置 > 安全与隐私 > 广告与隐私 > 关闭“限制广告追踪”";
        } else {
            path = "系统设置中的“广告与隐私” > 关闭“限制广告追踪”";
        }
        return "未获取到设备标识(OAID)，请在 " + path + " 后重试";
    }
}
