package app.common.core.net.interceptor;

import android.text.TextUtils;

import com.share.unite.user.bean.Channel;

import java.io.IOException;

import app.support.DeviceInfo;
import h.f.a.user.UserSession;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's identity headers to each request. The default form (the signed API client)
 * also sends "userid" once a user is known; the plain form (log client) does not.
 */
public class HeaderInterceptor implements Interceptor {
    private final boolean plain;

    public HeaderInterceptor() {
        this(false);
    }

    public HeaderInterceptor(boolean plain) {
        this.plain = plain;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces a same-named header already on the request rather than adding a second
        // one.
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder, "package-name", DeviceInfo.getPackageName());
        addHeader(builder, "version-code", String.valueOf(DeviceInfo.getVersionCode()));
        addHeader(builder, "version-name", DeviceInfo.getVersionName());
        Channel channel = DeviceInfo.getChannel();
        // getChannel always returns a Channel, falling back to Channel's defaults.
        addHeader(builder, "site-id", channel.getSite_id());
        addHeader(builder, "soft-id", channel.getSoft_id());
        if (!plain) {
            // Left out while the uid is empty, since addHeader skips empty values.
            addHeader(builder, "userid", UserSession.getInstance().getUid());
        }
        return chain.proceed(builder.build());
    }

    // empty values are left out
    private static void addHeader(Request.Builder builder, String name, String value) {
        // OkHttp rejects a null header value, so null and empty values are skipped rather than
        // sent.
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }
}
