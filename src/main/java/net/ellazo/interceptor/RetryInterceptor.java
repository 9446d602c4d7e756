/*
 * Retries a request with growing delays while the response is missing or unsuccessful. Socket
 * errors and timeouts are swallowed and count as an empty response. Any other IOException
 * propagates at once. Up to three retries follow the first attempt. If no response was ever
 * obtained, one last unguarded attempt is made, and its exception reaches the caller.
 */
package net.ellazo.interceptor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    /**
     * 最大重试次数
     */
    private int maxRetries = 3;
    /**
     * 初始延时时间
     */
    private long initialDelayMillis = 500L;

    /**
     * 延时叠加时间
     */
    private long delayStepMillis = 3000L;

    /**
     * Runs the first attempt before any delay. Its attemptCount stays 0, so retries are counted
     * separately from it.
     */
    private RetryAttempt newAttempt(Chain chain) throws IOException {
        Request request = chain.request();
        RetryAttempt attempt = new RetryAttempt(request, maxRetries);
        executeAttempt(chain, request, attempt);
        return attempt;
    }

    /**
     * A swallowed socket error leaves the previous response in place. A failed HTTP answer from an
     * earlier attempt can therefore still be the one returned.
     */
    private void executeAttempt(Chain chain, Request request, RetryAttempt attempt) throws IOException {
        try {
            Response response = chain.proceed(request);
            // the answer it replaces is not returned: close it, so its connection is released
            if (attempt.response != null) {
                attempt.response.close();
            }
            attempt.setResponse(response);
        } catch (SocketException | SocketTimeoutException e) {
            // 上行或超时 进行重试
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RetryAttempt attempt = newAttempt(chain);
        while (attempt.shouldRetry()) {
            attempt.attemptCount++;
            try {
                // Delays grow linearly: 500 ms, 3500 ms and 6500 ms for retries 1 to 3, so the
                // retries wait 10.5 seconds in total.
                long delay = initialDelayMillis + (attempt.attemptCount - 1) * delayStepMillis;
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // an interrupted caller gets no more retries, and keeps its interrupt
                Thread.currentThread().interrupt();
                if (attempt.response != null) {
                    attempt.response.close();
                }
                throw new InterruptedIOException();
            }
            executeAttempt(chain, attempt.request, attempt);
        }
        // After the loop, the response may still be unsuccessful; it is returned as is, not turned
        // into an error.
        Response res = attempt.response;
        if (res == null) {
            // This final call is not wrapped in a catch, so a socket error here propagates to the
            // caller.
            res = chain.proceed(chain.request());
            //取不到结果时 放弃
        }
        return res;
    }

    /**
     * Per-request retry state, created fresh on each intercept call, so retries are never shared
     * between requests.
     */
    public static class RetryAttempt {
        public Request request;
        public Response response;
        public volatile int attemptCount = 0;
        private int maxAttempts;

        public RetryAttempt(Request request, int count) {
            this.request = request;
            maxAttempts = count;
        }

        /**
         * Retries continue until a response reports success or attemptCount reaches maxAttempts,
         * which is 3 here.
         */
        public boolean shouldRetry() {
            return !isSuccessful()
                    && attemptCount < maxAttempts;
        }

        public boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }

        public Request getRequest() {
            return request;
        }

        public Response getResponse() {
            return response;
        }

        public void setMaxAttempts(int maxAttempts) {
            this.maxAttempts = maxAttempts;
        }

        public void setResponse(Response response) {
            this.response = response;
        }

        public void setAttemptCount(int attemptCount) {
            this.attemptCount = attemptCount;
        }
    }
}
