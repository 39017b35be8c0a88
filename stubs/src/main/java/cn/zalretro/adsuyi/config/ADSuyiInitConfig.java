// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.config;

public class ADSuyiInitConfig {
    private String appId;
    private boolean agreePrivacyStrategy;
    private boolean canUseOaid;
    private String oaidCertPath;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final ADSuyiInitConfig config = new ADSuyiInitConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agree) {
            config.agreePrivacyStrategy = agree;
            return this;
        }

        public Builder isCanUseOaid(boolean canUseOaid) {
            config.canUseOaid = canUseOaid;
            return this;
        }

        public Builder setOaidCertPath(String path) {
            config.oaidCertPath = path;
            return this;
        }

        public ADSuyiInitConfig build() {
            return config;
        }
    }
}
