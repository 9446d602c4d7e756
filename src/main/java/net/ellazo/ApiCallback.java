/*
 * Callback for one API call: notified at start, on failure with a status code and message, or on
 * success with the result.
 */
package net.ellazo;

public interface ApiCallback<T> {
    void onStart();

    void onError(int statusCode, String error);

    void onSuccess(T rs);
}
