package com.share.unite;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.share.unite.net.bean.ResultData;
import com.share.unite.task.bean.TaskReward;
import com.share.unite.user.bean.AppConfig;
import com.share.unite.user.bean.UserInfo;

import net.ellazo.ApiCallback;
import net.ellazo.ApiClient;
import net.ellazo.request.ResultCallback;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;

import app.download.ApkManager;
import app.support.AppConfigManager;
import app.support.OaidHelper;
import h.f.a.user.UserSession;
import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in on the port that -Dbackend.host names (the surefire setting), fresh
 * for each test, and waits on the main looper for answers that arrive on other threads.
 */
public class Backend extends ExternalResource {
    /**
     * Not final, so a test can swap in a server with other data on the same port.
     */
    public BackendServer server;

    @Override
    protected void before() {
        String host = System.getProperty("backend.host");
        // The data file the server answers from.
        server = new BackendServer(Paths.get(System.getProperty("backend.data")));
        // Only the part after the first ':' of backend.host is used, as the port.
        server.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
    }

    @Override
    protected void after() {
        // Stopped after every test so the next test's server can bind the same port.
        server.stop();
    }

    /**
     * Logs this device in as SplashActivity does, for tests that start behind the splash: the
     * app's singletons outlive a test, and each test has a fresh backend.
     */
    public static void login() {
        // Slot 0 receives the answer and slot 1 the error message; awaitResult waits for either.
        final Object[] result = new Object[2];
        // The device_id must exist before the request is built, or the backend rejects it.
        fetchOaid();
        ApiClient.getDefaultApi().request("user/guest_login", null, new ResultCallback<ResultData<UserInfo>>() {
            @Override
            public void onSuccess(ResultData<UserInfo> answer) {
                UserSession.getInstance().updateUserInfo(answer.getData(), true);
                result[0] = answer;
            }

            @Override
            public void onError(int code, String message) {
                result[1] = message;
            }
        });
        awaitResult(result);
    }

    /** Loads the config (ad placements, game_url, ...) into AppConfigManager as SplashActivity does. */
    public static void loadConfig() {
        final Object[] result = new Object[2];
        fetchOaid();
        ApiClient.getDefaultApi().request("user/get_config", null, new ResultCallback<ResultData<AppConfig>>() {
            @Override
            public void onSuccess(ResultData<AppConfig> answer) {
                AppConfigManager.getInstance().setConfig(answer.getData());
                result[0] = answer;
            }

            @Override
            public void onError(int code, String message) {
                result[1] = message;
            }
        });
        awaitResult(result);
    }

    /**
     * Fetches the tasks of all positions into ApkManager as MainActivity does
     * (user/video_guide_config); done marks them all done on the server first, which leaves
     * ApkManager without tasks.
     */
    public static TaskReward loadTasks(boolean done) {
        final Object[] result = new Object[2];
        h.f.a.user.ApiClient.fetchVideoGuideConfig("all", done ? "1" : "0", new ApiCallback<TaskReward>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TaskReward tasks) {
                result[0] = tasks;
            }

            @Override
            public void onError(int code, String message) {
                result[1] = message;
            }
        });
        return (TaskReward) awaitResult(result);
    }

    private static Object awaitResult(Object[] result) {
        await(() -> result[0] != null || result[1] != null);
        // An error answer fails the test with the server's message.
        if (result[1] != null) {
            throw new AssertionError(result[1]);
        }
        return result[0];
    }

    // the OAID is the device_id the backend requires
    private static void fetchOaid() {
        final boolean[] done = new boolean[1];
        // Only completion matters here; the OAID value itself is not used.
        new OaidHelper().fetch(RuntimeEnvironment.getApplication(), oaid -> done[0] = true);
        await(() -> done[0]);
    }

    /**
     * Test-only resets of statics that outlive a test but hold folders of an earlier test's App:
     * ApkManager's instance and FileProvider's cached roots.
     */
    public static void resetApkFolders() {
        try {
            // Nulling the singleton drops its folders from an earlier test's App.
            Field instance = ApkManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // FileProvider keeps its path roots per authority in this static map.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(Callable<Boolean> condition) {
        await(condition, 10000);
    }

    /** Runs the main looper until the condition holds, for at most the given milliseconds. */
    public static void await(Callable<Boolean> condition, long timeoutMillis) {
        // The deadline is only checked between polls, so a condition call that blocks can run past
        // it.
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Answers are posted to the main looper, which Robolectric only runs when told to.
                shadowOf(Looper.getMainLooper()).idle();
                // Gives the network threads time between polls.
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // Kept as is, so the timeout and assertions raised inside the condition are not
            // wrapped again.
            throw e;
        } catch (Exception e) {
            // Checked exceptions from the condition become test failures.
            throw new AssertionError(e);
        }
    }
}
