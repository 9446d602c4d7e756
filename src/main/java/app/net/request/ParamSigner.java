package app.net.request;

import android.text.TextUtils;
import android.util.Base64;

import net.ellazo.request.RequestModifier;
import app.support.Digest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class ParamSigner implements RequestModifier {
    public static final String LOG_TAG = "http：";

    /**
     * Sorted, URL-encoded pairs are Base64-encoded without line breaks and digested; characters 5
     * to 20 of the digest, 16 in all, form the signature, so the digest must be at least 21
     * characters long.
     */
    private static String buildSignature(Map<String, Object> params) {
        String encoded = Base64.encodeToString(encodeParams(params, true).getBytes(), Base64.NO_WRAP);
        return Digest.digest(encoded).substring(5, 21);
    }

    private static String encodeParams(Map<String, Object> map, boolean encode) {
        // Null values are removed from the caller's map itself, so they are also absent from what
        // gets sent.
        if (map != null && map.size() > 0) {
            //映射中 值为null的元素全部删除
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == null) {
                    iterator.remove();
                }
            }
            try {
                List<String> keys = new ArrayList<>(map.keySet());
                //升序
                Collections.sort(keys);
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    stringBuilder.append("&");
                    stringBuilder.append(encode ? URLEncoder.encode(key, "UTF-8") : key);
                    stringBuilder.append("=");
                    stringBuilder.append(encode ? URLEncoder.encode(map.get(key).toString(), "UTF-8") : map.get(key).toString());
                }
                return stringBuilder.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public Map<String, Object> defaultParams() {
        return net.ellazo.ApiClient.commonParams();
    }

    /**
     * Values keep their encoded form. "a=1&b=&=x&c" gives {a=1, b=""}: a pair with an empty key or
     * no "=" is skipped. An empty query returns null.
     */
    public Map<String, Object> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        String[] pairs = query.split("&");
        if (pairs == null || pairs.length == 0) {
            return params;
        }
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i] != null && pairs[i].trim().contains("=")) {
                // Limit 2 keeps any further "=" in the value, so "t=a=b" maps t to "a=b".
                String[] pair = pairs[i].split("=", 2);
                if (pair.length == 1) {
                    params.put(pair[0], "");
                } else if (pair.length == 2) {
                    if ("".equals(pair[0].trim())) {
                        continue;
                    } else {
                        params.put(pair[0], pair[1]);
                    }
                } else {
                    continue;
                }
            }
        }
        return params;
    }

    /**
     * The signature covers everything put before it, including timestamp and once_code, so it must
     * stay last. Entries of queryMap replace common parameters of the same name.
     */
    public void addSignedParams(String url, Map<String, Object> map, Map<String, Object> queryMap) {
        if (queryMap != null) {
            map.putAll(queryMap);
        }
        // Seconds, not milliseconds.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Fresh per call, so two otherwise equal requests still differ in signature.
        map.put("once_code", String.valueOf(UUID.randomUUID()));
        map.put("signature", buildSignature(map));
    }
}
