// Stand-in for the Kuaishou ad SDK (not served here): the SDK's ad page type, only tested with instanceof.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
