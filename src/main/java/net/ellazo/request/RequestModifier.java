package net.ellazo.request;

import okhttp3.Request;

/**
 * Maps an OkHttp request to the request that is sent in its place.
 */
public interface RequestModifier {
    Request modify(Request original);
}
