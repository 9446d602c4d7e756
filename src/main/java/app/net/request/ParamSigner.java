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

    private static String buildSignature(Map<String, Object> params) {
        String encodeToString = Base64.encodeToString(encodeParams(params, true).getBytes(), Base64.NO_WRAP);
        return Digest.digest(encodeToString).substring(5, 21);
    }

    private static String encodeParams(Map<String, Object> map, boolean z) {
        if (map != null && map.size() > 0) {
            //映射中 值为null的元素全部删除
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == null) {
                    iterator.remove();
                }
            }
            try {
                List arrayList = new ArrayList(map.keySet());
                //升序
                Collections.sort(arrayList);
                StringBuilder stringBuilder = new StringBuilder();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    stringBuilder.append("&");
                    stringBuilder.append(z ? URLEncoder.encode(str, "UTF-8") : str);
                    stringBuilder.append("=");
                    stringBuilder.append(z ? URLEncoder.encode(map.get(str).toString(), "UTF-8") : map.get(str).toString());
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

    public Map<String, Object> parseQuery(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Map<String, Object> hashMap = new HashMap();
        String[] split = str.split("&");
        if (split == null || split.length == 0) {
            return hashMap;
        }
        for (int i = 0; i < split.length; i++) {
            if (split[i] != null && split[i].trim().contains("=")) {
                String[] split2 = split[i].split("=", 2);
                if (split2.length == 1) {
                    hashMap.put(split2[0], "");
                } else if (split2.length == 2) {
                    if ("".equals(split2[0].trim())) {
                        continue;
                    } else {
                        hashMap.put(split2[0], split2[1]);
                    }
                } else {
                    continue;
                }
            }
        }
        return hashMap;
    }

    public void addSignedParams(String url, Map<String, Object> map, Map<String, Object> queryMap) {
        if (queryMap != null) {
            map.putAll(queryMap);
        }
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("once_code", String.valueOf(UUID.randomUUID()));
        map.put("signature", buildSignature(map));
    }
}
