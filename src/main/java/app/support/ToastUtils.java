package app.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.share.unite.App;
import com.share.unite.game.widget.ToastAppView;

public class ToastUtils {
    // seconds a banner stays on screen
    private static final String BANNER_SECONDS = "5";

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * A short system toast of msg; nothing for an empty message.
     */
    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg) || App.getInstance() == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the toast needs no live activity.
                Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A banner with the (HTML) text and the launcher icon at the top of the activity, counting
     * down then removing itself. Without an activity a toast of the plain text is shown.
     */
    public static void showTextToast(Activity activity, String text) {
        showAppToast(activity, text, null);
    }

    /**
     * Like showTextToast, with icon (a url; empty means the launcher icon) in the banner.
     */
    public static void showAppToast(final Activity activity, final String text, final String icon) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A missing or finishing activity cannot take the banner; the HTML is shown as plain text
        // in a toast instead.
        if (activity == null || activity.isFinishing()) {
            showToast(AppUtils.fromHtml(text).toString());
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The activity may finish between the post and this run; addBanner then returns
                // false and the toast takes its place.
                if (!addBanner(activity, text, icon)) {
                    showToast(AppUtils.fromHtml(text).toString());
                }
            }
        });
    }

    private static boolean addBanner(Activity activity, String text, String icon) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // android.R.id.content holds the activity's layout, so the banner is laid over the screen.
        FrameLayout parent = activity.findViewById(android.R.id.content);
        // one banner at a time: a newer one replaces the one still showing
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i) instanceof ToastAppView) {
                parent.removeViewAt(i);
            }
        }
        ToastAppView toastView = new ToastAppView(activity);
        toastView.showToast(text, icon);
        // 16 dp margins on the left, top and right; none below, since the banner hangs from the
        // top.
        int margin = DensityUtils.dpToPx(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.setMargins(margin, margin, margin, 0);
        // An 8 dp elevation draws it above siblings with lower elevation.
        toastView.setElevation(DensityUtils.dpToPx(8));
        parent.addView(toastView, params);
        toastView.bringToFront();
        toastView.startCountdown(BANNER_SECONDS);
        return true;
    }
}
