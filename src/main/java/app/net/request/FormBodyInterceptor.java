package app.net.request;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class FormBodyInterceptor extends ParamSigner {
    @Override
    public Request modify(Request request) {
        HttpUrl url = request.url();
        String url2 = url.toString();
        Logger.debugWithTag(LOG_TAG,
                "url       =  : " + url2
        );
        if (request.body() instanceof FormBody) {
            FormBody build;
            FormBody formBody = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            Map hashMap = new HashMap();
            for (int i = 0; i < formBody.size(); i++) {
                hashMap.put(formBody.name(i), formBody.value(i));
            }
            Map defaultParams = defaultParams();
            addSignedParams(url2, defaultParams, hashMap);
            if (defaultParams.size() > 0) {
                for (Map.Entry entry : (java.util.Set<Map.Entry>) defaultParams.entrySet()) {
                    builder.add((String) entry.getKey(), entry.getValue().toString());
                }
            }
            build = builder.build();
            request = request.newBuilder().post(build).build();
        }
        return request;
    }
}
