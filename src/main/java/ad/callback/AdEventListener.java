package ad.callback;

/**
 * Callback for ad events, reported per ad unit id and list position.
 */
public interface AdEventListener {

    void onAdEvent(String adUnitId, String eventType, int position, String errorMsg);

}
