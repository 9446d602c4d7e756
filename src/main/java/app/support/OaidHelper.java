package app.support;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Fetches the OAID through the analytics SDK, keeps it as the device id and hands it on.
 */
public class OaidHelper {

    public void fetch(Context context, final OnGetOaidListener listener) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // Stored before the listener runs, so code it calls already reads this oaid; the
                // listener may be null.
                DeviceInfo.setOaid(oaid);
                if (listener != null) {
                    listener.onGetOaid(oaid);
                }
            }
        });
    }
}
