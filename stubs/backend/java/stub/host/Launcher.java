// The host's part, not a test: starts the backend stand-in on loopback, then runs the app in
// Robolectric as a device would (App, then the LAUNCHER activity, through startup to the next
// screen) and prints what that screen shows. Run by the README's start command.
package stub.host;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public class Launcher {

    public static void main(String[] args) {
        String host = System.getProperty("backend.host");
        BackendServer server = new BackendServer(Paths.get(System.getProperty("backend.data")));
        server.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
        Result result = JUnitCore.runClasses(Device.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        @Test
        public void run() throws Exception {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            Class<? extends Activity> first = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(first, launch).setup().get();
            Intent next = null;
            for (int i = 0; i < 2000 && next == null; i++) {
                next = shadowOf(activity).getNextStartedActivity();
                runFor(10);
            }
            if (next == null) {
                throw new AssertionError(first.getSimpleName() + " started no screen");
            }
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            // Lets the screen's requests come back and its lists fill.
            runFor(3000);
            System.out.println("Screen: " + screen.getName());
            print(activity.getWindow().getDecorView());
        }

        private static void runFor(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } while (System.currentTimeMillis() < end);
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}
