package net.ellazo.request;

import java.util.Map;

public interface ApiRequest<T> {
    void get2(String path, Map<String, Object> params, ResultCallback<T> callback);

    void post2(String path, Map<String, Object> params, ResultCallback<T> callback);

    void cancel();
}
