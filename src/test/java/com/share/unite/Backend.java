package com.share.unite;

import android.os.Looper;

import com.share.unite.net.bean.ResultData;
import com.share.unite.user.bean.UserInfo;

import net.ellazo.ApiClient;
import net.ellazo.request.ResultCallback;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import app.support.OaidHelper;
import h.f.a.user.UserSession;
import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in on the port that -Dbackend.host names (the surefire setting), fresh
 * for each test, and waits on the main looper for answers that arrive on other threads.
 */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() {
        String host = System.getProperty("backend.host");
        server = new BackendServer(Paths.get(System.getProperty("backend.data")));
        server.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Logs this device in as SplashActivity does, for tests that start behind the splash: the
     * app's singletons outlive a test, and each test has a fresh backend.
     */
    public static void login() {
        final boolean[] done = new boolean[1];
        final String[] error = new String[1];
        new OaidHelper().fetch(RuntimeEnvironment.getApplication(), oaid -> done[0] = true);
        await(() -> done[0]);
        done[0] = false;
        ApiClient.getDefaultApi().request("user/guest_login", null, new ResultCallback<ResultData<UserInfo>>() {
            @Override
            public void onSuccess(ResultData<UserInfo> result) {
                UserSession.getInstance().updateUserInfo(result.getData(), true);
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                error[0] = message;
            }
        });
        await(() -> done[0] || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
