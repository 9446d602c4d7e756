// Stand-in for the Umeng common SDK (not served here): init does nothing; getOaid answers on the main thread
// with this device's ANDROID_ID, or a UUID made from build facts when there is none.
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.nio.charset.Charset;
import java.util.UUID;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /**
     * Does nothing in this stub, unlike Umeng, whose preInit prepares the SDK before init.
     */
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        final String id = deviceId(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetOaid(id);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static String deviceId(Context context) {
        String androidId = null;
        try {
            if (context != null) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Throwable ignore) {
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String facts = Build.FINGERPRINT + "|" + Build.SERIAL + "|" + Build.BOARD + "|" + Build.BRAND + "|"
                + Build.DEVICE + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(facts.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
