/*
 * Builds the API clients and the parameters sent with every API call. Parameters come from device,
 * build, channel and session data. Clients come in two kinds: one shared OkHttp client that every
 * header-enabled API reuses, and a plain client built anew for each API. Both retry through
 * RetryInterceptor and time out after 30 seconds. The shared client also routes each request
 * through MethodRouterInterceptor.
 */
package net.ellazo;

import android.os.Build;
import android.text.TextUtils;

import com.share.unite.App;
import com.share.unite.user.bean.Channel;

import app.support.DeviceInfo;
import h.f.a.user.UserSession;
import app.common.core.net.interceptor.HeaderInterceptor;
import net.ellazo.interceptor.MethodRouterInterceptor;
import net.ellazo.interceptor.RetryInterceptor;
import net.ellazo.request.ApiRequest;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class ApiClient {

    /**
     * Created lazily by buildClient and then shared by every API that createApi makes with header
     * set to true.
     */
    private static OkHttpClient client;

    private static final long TIMEOUT_SECONDS = 30L;

    /**
     * Returns a new mutable map on each call, so callers can add their own entries. The device id
     * is stored under three keys: device_id, equipment and imei.
     */
    public static Map<String, Object> commonParams() {
        Map<String, Object> params = new HashMap<>();
        String deviceId = DeviceInfo.getDeviceId();
        params.put("package_name", DeviceInfo.getPackageName());
        params.put("app_name", DeviceInfo.getAppName());
        params.put("device_id", deviceId);
        params.put("equipment", deviceId);
        params.put("imei", deviceId);
        params.put("app_version", String.valueOf(DeviceInfo.getVersionCode()));
        params.put("version_name", DeviceInfo.getVersionName());
        String sysVersion;
        // The brand is added only when the model does not already contain it (case-sensitive):
        // brand "Acme", model "Acme X1", release "13" gives "Acme X1 13", but brand "acme" gives
        // "acme Acme X1 13".
        if (Build.MODEL.contains(Build.BRAND)) {
            sysVersion = Build.MODEL + " " + Build.VERSION.RELEASE;
        } else {
            sysVersion = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        }
        params.put("sys_version", sysVersion);

        Channel channel = DeviceInfo.getChannel();
        params.put("site_id", channel.getSite_id());
        params.put("soft_id", channel.getSoft_id());

        // userid is added only when the session has a non-empty uid, so guest requests go out
        // without it.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUid())) {
            params.put("userid", UserSession.getInstance().getUid());
        }
        return params;
    }

    /**
     * Synchronized, so concurrent first calls still create a single client. RetryInterceptor is
     * added first, so each retry runs the header and method-routing interceptors again. In develop
     * builds the proxy is null, so OkHttp falls back to its proxy selector; otherwise
     * Proxy.NO_PROXY makes every connection go direct.
     */
    private static synchronized OkHttpClient buildClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new RetryInterceptor())
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new MethodRouterInterceptor())
                    .proxy(App.getInstance().isDevelop() ? null : Proxy.NO_PROXY)
                    .build();
        }
        return client;
    }

    /**
     * Uses the shared header-enabled client against ApiUrls.API_URL.
     */
    public static ApiRequest getDefaultApi() {
        return getApi(ApiUrls.API_URL);
    }

    public static ApiRequest getApi(String base) {
        return createApi(base, true);
    }

    /**
     * With header set to false, the client has no MethodRouterInterceptor, so its requests skip
     * the form-body and query-parameter modifiers.
     */
    public static ApiRequest createApi(String base, boolean header) {
        OkHttpClient ok = header ? buildClient() : buildPlainClient();
        return new app.net.request.ApiClient<>(ok, base);
    }

    // builds a new client on every call
    private static OkHttpClient buildPlainClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor())
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor(true))
                .proxy(App.getInstance().isDevelop() ? null : Proxy.NO_PROXY)
                .build();
    }

    public static final String HTTP_SCHEME = "http：";
}
