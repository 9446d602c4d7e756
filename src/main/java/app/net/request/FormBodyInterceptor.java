package app.net.request;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Signs form-encoded POST bodies; requests with any other body, or none, pass through unchanged.
 */
public class FormBodyInterceptor extends ParamSigner {
    @Override
    public Request modify(Request request) {
        String url = request.url().toString();
        Logger.debugWithTag(LOG_TAG,
                "url       =  : " + url
        );
        if (request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            Map<String, Object> formParams = new HashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                formParams.put(formBody.name(i), formBody.value(i));
            }
            Map<String, Object> defaultParams = defaultParams();
            // Form fields overwrite common parameters of the same name before signing, and the
            // rebuilt body replaces the original.
            addSignedParams(url, defaultParams, formParams);
            if (defaultParams.size() > 0) {
                for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue().toString());
                }
            }
            request = request.newBuilder().post(builder.build()).build();
        }
        return request;
    }
}
