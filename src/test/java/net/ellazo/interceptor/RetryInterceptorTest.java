package net.ellazo.interceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {
    private final Request request = new Request.Builder().url("http://127.0.0.1/api/x").build();
    private int calls;

    @Test
    public void retriesUntilSuccessAndGivesUpAfterThreeRetries() throws Exception {
        try {
            assertEquals(200, new RetryInterceptor().intercept(chain(new SocketTimeoutException(), 500, 200, 503)).code());
            assertEquals(3, calls);

            calls = 0;
            assertEquals(503, new RetryInterceptor().intercept(chain(500, 500, 500, 503, 200)).code());
            assertEquals(4, calls);
        } finally {
            Thread.interrupted();
        }
    }

    // Each call interrupts the calling thread, so the back-off sleeps (0.5 + 3.5 + 6.5 s) end at once.
    private Interceptor.Chain chain(Object... answers) {
        Deque<Object> queue = new ArrayDeque<>(Arrays.asList(answers));
        return (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) {
                        return request;
                    }
                    calls++;
                    Thread.currentThread().interrupt();
                    Object answer = queue.remove();
                    if (answer instanceof Exception) {
                        throw (Exception) answer;
                    }
                    return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                            .code((Integer) answer).message("m").build();
                });
    }
}
