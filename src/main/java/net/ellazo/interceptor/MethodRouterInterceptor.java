/*
 * Routes each request by HTTP method. POST requests are rewritten by a new form-body modifier, and
 * all other methods by a new query-parameter modifier, before the chain proceeds.
 */
package net.ellazo.interceptor;

import app.net.request.FormBodyInterceptor;
import app.net.request.QueryParamInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MethodRouterInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("POST".equals(request.method())) {
            request = new FormBodyInterceptor().modify(request);
            return chain.proceed(request);
        } else {
            request = new QueryParamInterceptor().modify(request);
            return chain.proceed(request);
        }
    }
}
