// Stand-in for the AnyThink ad SDK (not served here): extra facts for preparing a native ad view, none kept.
package com.anythink.nativead.api;

public class ATNativePrepareExInfo {
}
