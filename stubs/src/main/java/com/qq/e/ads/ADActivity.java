// Stand-in for the Tencent GDT ad SDK (not served here): the SDK's ad page type, only tested with instanceof.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
