// Stand-in for the AnyThink ad SDK (not served here): extra facts of a splash dismissal, none kept.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
