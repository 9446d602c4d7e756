// Stand-in for the AnyThink ad SDK (not served here): init does nothing; ads are filled without it.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
