/*
 * Sends a parameter map to a relative path with request or post, and reports the result through a
 * ResultCallback.
 */
package net.ellazo.request;

import java.util.Map;

public interface ApiRequest<T> {
    void request(String path, Map<String, Object> params, ResultCallback<T> callback);

    void post(String path, Map<String, Object> params, ResultCallback<T> callback);

    void cancel();
}
