package ad.callback;

/**
 * Callback for ad events: ad type, status, error code and error text.
 */
public interface AdEventListener {

    void onAdEvent(String adType, String status, int code, String error);

}
