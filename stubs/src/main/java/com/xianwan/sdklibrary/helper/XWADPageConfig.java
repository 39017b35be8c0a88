// A stand-in for the XianWan task wall's XWADPageConfig (com.xianwan.sdklibrary), which is not
// served: which of the wall's pages to open, for which user and ad.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    final String userId;
    final int pageType;
    final String msaOAID;
    final String advertID;

    private XWADPageConfig(Builder b) {
        userId = b.userId;
        pageType = b.pageType;
        msaOAID = b.msaOAID;
        advertID = b.advertID;
    }

    public static class Builder {
        private final String userId;
        private int pageType;
        private String msaOAID;
        private String advertID;

        public Builder(String userId) {
            this.userId = userId;
        }

        public Builder pageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder msaOAID(String msaOAID) {
            this.msaOAID = msaOAID;
            return this;
        }

        public Builder advertID(String advertID) {
            this.advertID = advertID;
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig(this);
        }
    }
}
