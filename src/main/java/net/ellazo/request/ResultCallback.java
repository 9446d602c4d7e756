package net.ellazo.request;

/**
 * Result callback: onStart is optional, while success and error handling must be implemented.
 */
public abstract class ResultCallback<T> {
    public abstract void onSuccess(final T r);

    public void onStart() {
    }

    public abstract void onError(int code, String error);
}
