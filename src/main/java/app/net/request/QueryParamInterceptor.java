package app.net.request;

import app.log.Logger;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Signs GET requests by adding common parameters, timestamp, once_code and signature to the URL
 * query.
 */
public class QueryParamInterceptor extends ParamSigner {
    @Override
    public Request modify(Request request) {
        HttpUrl url = request.url();
        Logger.debugWithTag(LOG_TAG, "url       =  : " + url.toString());
        //这儿 可以直接理解为复制一个HttpUrl对象
        HttpUrl.Builder newBuilder = url.newBuilder();
        // A URL without a query gives null here, and only the common parameters are signed.
        Map<String, Object> query = parseQuery(url.encodedQuery());
        Map<String, Object> defaultParams = defaultParams();
        addSignedParams(url.toString(), defaultParams, query);
        // Each value is cast to String, so every common parameter must be a String.
        for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
            newBuilder.addQueryParameter(entry.getKey(),
                    (String) entry.getValue());
        }
        return request.newBuilder().url(newBuilder.build()).build();
    }


}
