package app.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.share.unite.net.bean.ResponseResult;
import com.share.unite.net.bean.ResultData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import net.ellazo.ApiUrls;
import net.ellazo.request.ApiRequest;
import net.ellazo.request.ResultCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * callback and call are single fields, so one instance tracks one request at a time; a new request
 * replaces the callback of the previous one.
 */
public final class ApiClient<T> implements ApiRequest {

    private String baseUrl;
    private ResultCallback<T> callback;
    private Call call;
    private OkHttpClient client;
    private boolean active = true;

    private ApiClient() {
    }

    public ApiClient(OkHttpClient okHttpClient, String baseUrl) {
        this.client = okHttpClient;
        this.baseUrl = baseUrl;
    }

    /**
     * Entries with a null value are dropped. The first kept pair starts with "?", so url must not
     * already carry a query. Example: {a=1, b="x y"} gives url?a=1&b=x+y.
     */
    private String appendQuery(String url, Map<String, Object> params) throws UnsupportedEncodingException {
        if (params == null || params.size() <= 0) {
            return url;
        }
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                String pair = URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(entry.getValue().toString(), "UTF-8");
                if (i == 0) {
                    stringBuilder.append("?" + pair);
                } else {
                    stringBuilder.append("&" + pair);
                }
                i++;
            }
        }
        return stringBuilder.toString();
    }

    private RequestBody buildFormBody(Map<String, Object> map) {
        FormBody.Builder builder = new FormBody.Builder();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // An entry with a null value throws here and is left out of the body.
                try {
                    builder.add(entry.getKey(), entry.getValue().toString());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    /**
     * The callback is read into a local and cleared before it runs, so a request delivers at most
     * one outcome, and after cancel nothing is delivered.
     */
    private void deliverError(int code, String error) {
        ResultCallback<T> callback = this.callback;
        if (callback != null) {
            reset();
            callback.onError(code, error);
        }
    }

    private Object errorResult(int code, String error) {
        ResponseResult responseResult = new ResponseResult();
        responseResult.setCode(code);
        responseResult.setError(error);
        return responseResult;
    }

    private String resolveUrl(String url) {
        // url is appended with no separator, so a base ending in "/api/" and url "user/info" give
        // ".../api/user/info".
        return TextUtils.isEmpty(this.baseUrl) ? "https://backend.example/api/"+ url : this.baseUrl + url;
    }

    // 执行 网络请求
    private Object doRequest(String method, String url, Map<String, Object> params) {
        try {
            String fullUrl = resolveUrl(url);
            Request request;
            if ("POST".equals(method)) {
                request = new Request.Builder().tag(fullUrl).url(fullUrl).post(buildFormBody(params)).build();
            } else {
                fullUrl = appendQuery(fullUrl, params);
                request = new Request.Builder().tag(fullUrl).url(fullUrl).get().build();
            }
            this.call = this.client.newCall(request);
            Response response = this.call.execute();
            // Read before the status check so an error response's body becomes the error text.
            String body = readBody(response);
            if (response.isSuccessful()) {
                if (TextUtils.isEmpty(body)) {
                    return errorResult(0, "body empty");
                }
                Object parsed = parseBody(body);
                return parsed != null ? parsed : errorResult(0, "json error");
            } else {
                // Non-2xx passes the HTTP code and raw body; exceptions below report code 0.
                return errorResult(response.code(), body);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return errorResult(0, e.getMessage());
        }
    }

    private void deliverResult(T t) {
        ResultCallback<T> callback = this.callback;
        if (callback != null) {
            reset();
            callback.onSuccess(t);
        }
    }

    @SuppressWarnings("unchecked")
    private T parseBody(String str) {
        if (this.callback == null) {
            return null;
        }
        T t = null;
        try {
            Type responseType = getResponseType();
            if (responseType != null) {
                // 请求返回的结果数据
                t = new Gson().fromJson(str, responseType);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return t;
    }

    /**
     * Reads the type argument of the callback's direct superclass, e.g. an anonymous subclass of
     * ResultCallback<Foo> yields Foo. Without a parameterized superclass this returns null, and
     * the response ends as "json error".
     */
    private Type getResponseType() {
        if (this.callback != null) {
            Type type = this.callback.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    private String readBody(Response response) {
        String str = null;
        try {
            str = response.body().string();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return str;
    }

    @SuppressWarnings("unchecked")
    private void enqueue(final String method, final String url, final Map<String, Object> params, final ResultCallback<T> resultCallback) {
        callback = resultCallback;
        Observable
                .just(url)
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        return ApiClient.this.doRequest(method, s, params);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        ApiClient.this.deliverError(0, error.getMessage());
                    }

                    @Override
                    public void onNext(Object result) {
                        if (result != null) {
                            if (result instanceof ResponseResult) {
                                ResponseResult error = (ResponseResult) result;
                                ApiClient.this.deliverError(error.getCode(), error.getError());
                                return;
                            }

                            if (result instanceof ResultData) {
                                ResultData resultData = (ResultData) result;
                                // A parsed ResultData whose code differs from ApiUrls.CODE_OK is
                                // reported as an error with its own code and message.
                                if (ApiUrls.CODE_OK != resultData.getCode()) {
                                    ApiClient.this.deliverError(resultData.getCode(), resultData.getMessage());
                                    return;
                                }
                                ApiClient.this.deliverResult((T) result);
                                return;
                            }
                            ApiClient.this.deliverResult((T) result);
                            return;
                        }
                        ApiClient.this.deliverError(0, "data empty");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (ApiClient.this.callback != null) {
                            ApiClient.this.callback.onStart();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void reset() {
        this.callback = null;
        this.call = null;
    }

    @Override
    public void request(String url, Map params, ResultCallback callback) {
        enqueue("GET", url, params, callback);
    }

    @Override
    public void post(String url, Map params, ResultCallback callback) {
        enqueue("POST", url, params, callback);
    }

    @Override
    public void cancel() {
        if (this.call != null) {
            this.call.cancel();
        }
        // also before the worker has made the call: no result reaches the callback after this
        reset();
    }
}
