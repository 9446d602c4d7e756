/*
 * Checks request signing end to end and the query parser. The first test sends parameters with
 * spaces, reserved characters and non-ASCII text through the default ApiRequest, once as a form
 * post and once as a query. It expects the local BackendServer to accept both signatures. The
 * second test feeds QueryParamInterceptor.parseQuery malformed pairs. The private call helper
 * turns the asynchronous ResultCallback into a string by polling Backend.await, so each request
 * finishes before the next one is sent.
 */
package app.net.request;

import com.share.unite.Backend;
import com.share.unite.net.bean.ResultData;

import net.ellazo.request.ApiRequest;
import net.ellazo.request.ResultCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParamSignerTest {
    @Rule
    public Backend backend = new Backend();

    // the backend answers "签名错误" to a bad signature and needs the common device_id and userid
    @Test
    public void formAndQuerySignaturesPassTheBackendsCheck() {
        Backend.login();
        Map<String, Object> params = new HashMap<>();
        // The value holds a space, '&', '=', '/', '?' and non-ASCII text, all of which change
        // under URL encoding, so the signature has to be computed over the same text the request
        // carries.
        params.put("note", "a b&c=中/?");
        assertEquals("ok", call(true, "user/replenish_site_video_data", params));
        // The same map is reused for the query request: '&' and '=' are dropped from the note and
        // a second key is added, so the query carries two pairs.
        params.put("note", "a b中/?");
        params.put("type", "1");
        assertEquals("ok", call(false, "item/category", params));
    }

    @Test
    public void parseQueryKeepsNamedPairsOnly() {
        ParamSigner signer = new QueryParamInterceptor();
        // An empty query yields null rather than an empty map.
        assertNull(signer.parseQuery(""));
        Map<String, Object> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "");
        expected.put("d", "1=2");
        // Trace: 'a=1' and 'b=' keep their values, with b empty. '=x' and the final '=' have no
        // name and 'c' has no '=', so all three are dropped. 'd=1=2' splits only at its first '=',
        // keeping '1=2' as the value.
        assertEquals(expected, signer.parseQuery("a=1&b=&=x&c&d=1=2&="));
    }

    private static String call(boolean post, String path, Map<String, Object> params) {
        // A one-element array lets the anonymous callback write a result the enclosing method can
        // read. It stays null until either callback runs.
        String[] result = new String[1];
        ResultCallback<ResultData<Object>> callback = new ResultCallback<ResultData<Object>>() {
            @Override
            public void onSuccess(ResultData<Object> r) {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String error) {
                result[0] = code + " " + error;
            }
        };
        ApiRequest api = net.ellazo.ApiClient.getDefaultApi();
        // post sends the parameters as a form body and request sends them as a query, matching the
        // two signing paths under test.
        if (post) {
            api.post(path, params, callback);
        } else {
            api.request(path, params, callback);
        }
        // The wait idles the main looper until one callback has filled the slot, or fails after
        // Backend.await's ten-second limit.
        Backend.await(() -> result[0] != null);
        return result[0];
    }
}
