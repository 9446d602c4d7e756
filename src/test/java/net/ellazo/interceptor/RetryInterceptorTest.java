/*
 * Runs RetryInterceptor against a proxy Interceptor.Chain. The proxy answers each proceed with the
 * next queued exception or status code, counts the calls and records which response bodies get
 * closed. The back-off fields are zeroed by reflection so nothing waits. The two cases show a
 * retry on an exception or a 5xx, a stop at the first 200, and giving up after one try plus three
 * retries, returning the last answer unclosed.
 */
package net.ellazo.interceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {
    private final Request request = new Request.Builder().url("http://127.0.0.1/api/x").build();
    /**
     * Codes of the bodies closed so far, in the order they were closed.
     */
    private final List<Integer> closed = new ArrayList<>();
    /**
     * Counts every proxy call except request; reset by hand between the two cases.
     */
    private int calls;

    // the answers a retry replaces are closed; the one returned stays open for the caller
    @Test
    public void retriesUntilSuccessAndGivesUpAfterThreeRetries() throws Exception {
        // Trace: the timeout throws, 500 is retried and closed, 200 ends it after 3 calls, and the
        // queued 503 is never requested.
        assertEquals(200, withoutDelays().intercept(chain(new SocketTimeoutException(), 500, 200, 503)).code());
        assertEquals(3, calls);
        assertEquals(Collections.singletonList(500), closed);

        calls = 0;
        closed.clear();
        // Trace: three 500s are closed and the fourth call returns 503 as it is; the queued 200 is
        // never reached, so there are four calls in all.
        assertEquals(503, withoutDelays().intercept(chain(500, 500, 500, 503, 200)).code());
        assertEquals(4, calls);
        assertEquals(Arrays.asList(500, 500, 500), closed);
    }

    /** The interceptor without its back-off between tries (0.5 s, then 3 s more each time). */
    private static RetryInterceptor withoutDelays() throws ReflectiveOperationException {
        RetryInterceptor retry = new RetryInterceptor();
        for (String name : new String[]{"initialDelayMillis", "delayStepMillis"}) {
            // getDeclaredField throws if either field is missing, so the test fails instead of
            // silently running with the real delays.
            Field field = RetryInterceptor.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(retry, 0L);
        }
        return retry;
    }

    private Interceptor.Chain chain(Object... answers) {
        Deque<Object> queue = new ArrayDeque<>(Arrays.asList(answers));
        // The proxy implements the whole interface and treats every method other than request as
        // proceed, so the interceptor may call only these two.
        return (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) {
                        return request;
                    }
                    calls++;
                    // remove throws NoSuchElementException if the interceptor asks for more
                    // answers than were queued.
                    Object answer = queue.remove();
                    if (answer instanceof Exception) {
                        throw (Exception) answer;
                    }
                    // Each response gets a body that records its code on close; that is how the
                    // test tells which answers were discarded.
                    return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                            .code((Integer) answer).message("m").body(body((Integer) answer)).build();
                });
    }

    private ResponseBody body(int code) {
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public long contentLength() {
                return 0;
            }

            @Override
            public BufferedSource source() {
                return new Buffer();
            }

            @Override
            public void close() {
                closed.add(code);
            }
        };
    }
}
