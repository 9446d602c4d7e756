package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.share.unite.App;
import com.share.unite.user.bean.Channel;

/**
 * Facts about this install: channel, app name, device id and version.
 */
public class DeviceInfo {
    /**
     * Cached after the first read with a context. Two threads may both build one, with the same
     * values.
     */
    private static volatile Channel channel;
    private static volatile String oaid;

    private DeviceInfo() {
    }

    private static Context context() {
        return App.getInstance();
    }

    /**
     * Channel from the application's meta-data "site_id" and "soft_id"; either one missing keeps
     * Channel's default.
     */
    public static Channel getChannel() {
        Channel result = channel;
        if (result != null) {
            return result;
        }
        result = new Channel();
        Context context = context();
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    String siteId = metaValue(metaData, "site_id");
                    if (!TextUtils.isEmpty(siteId)) {
                        result.setSite_id(siteId);
                    }
                    String softId = metaValue(metaData, "soft_id");
                    if (!TextUtils.isEmpty(softId)) {
                        result.setSoft_id(softId);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Cached only when a context existed, so a call made before App is set is retried
            // later. It is also cached after a meta-data error, keeping the defaults.
            channel = result;
        }
        return result;
    }

    // aapt stores a numeric meta-data value as a number, so read it as any object
    private static String metaValue(Bundle metaData, String key) {
        Object value = metaData.get(key);
        // For example an Integer 1001 gives "1001".
        return value == null ? null : String.valueOf(value).trim();
    }

    public static String getAppName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = context.getApplicationInfo().loadLabel(pm);
            return label == null ? "" : label.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Called with the OAID once it is known (see OaidHelper).
     */
    public static void setOaid(String value) {
        // A null or empty value keeps getDeviceId on ANDROID_ID.
        oaid = value;
    }

    /**
     * The OAID once fetched, else ANDROID_ID, else "".
     */
    public static String getDeviceId() {
        // Read once into a local so a concurrent setOaid cannot change the value between the check
        // and the return.
        String id = oaid;
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        Context context = context();
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Not cached: ANDROID_ID is read on each call until an OAID arrives.
        return id == null ? "" : id;
    }

    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    private static PackageInfo packageInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            // Queried anew on every call; nothing is cached.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // versionCode is an int; from API 28 the platform's long version code holds the full
        // value.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
