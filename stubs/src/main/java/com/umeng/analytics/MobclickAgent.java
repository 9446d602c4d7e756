// Stand-in for the Umeng analytics SDK (not served here): page collection mode is kept, nothing is collected.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
