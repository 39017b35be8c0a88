// A stand-in for the XianWan task wall's XWADPage (com.xianwan.sdklibrary), which is not served: the
// wall's own pages do not exist here, so opening one does nothing.
package com.xianwan.sdklibrary.helper;

public final class XWADPage {
    private XWADPage() {
    }

    public static void jumpToAD(XWADPageConfig config) {
    }
}
