package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.share.unite.App;

public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Before App exists, the system metrics are used, which ignore the app's resource
     * configuration.
     */
    private static DisplayMetrics getDisplayMetrics() {
        App app = App.getInstance();
        if (app != null) {
            return app.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /**
     * Rounded to the nearest pixel, e.g. 16dp at density 3 gives 48.
     */
    public static int dpToPx(float dp) {
        float density = getDisplayMetrics().density;
        // Rounds half away from zero: -16dp at density 3 gives -48, and 1.5dp at density 1.5
        // (2.25) gives 2.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Height of the system status bar in pixels, 0 when the framework has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimension.
        if (resId > 0) {
            try {
                return resources.getDimensionPixelSize(resId);
            } catch (Resources.NotFoundException ignore) {
            }
        }
        return 0;
    }

    public static int getScreenShortSide() {
        DisplayMetrics metrics = getDisplayMetrics();
        // Independent of orientation: 1080x2340 gives 1080 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenLongSide() {
        DisplayMetrics metrics = getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
