package app.net.request;

import app.log.Logger;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class QueryParamInterceptor extends ParamSigner {
    @Override
    public Request modify(Request request) {
        HttpUrl url = request.url();
        Logger.debugWithTag(LOG_TAG, "url       =  : " + url.toString());
        String encodedQuery = url.encodedQuery();
        //这儿 可以直接理解为复制一个HttpUrl对象
        HttpUrl.Builder newBuilder = request.url().newBuilder();
        Map parseQuery = parseQuery(encodedQuery);
        Map defaultParams = defaultParams();
        addSignedParams(url.toString(), defaultParams, parseQuery);
        for (Map.Entry entry : (java.util.Set<Map.Entry>) defaultParams.entrySet()) {
            newBuilder.addQueryParameter((String) entry.getKey(),
                    (String) entry.getValue());
        }
        return request.newBuilder().url(newBuilder.build()).build();
    }


}
