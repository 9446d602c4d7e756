package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.core.content.FileProvider;

import com.share.unite.App;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class AppUtils {

    private AppUtils() {
    }

    /**
     * Html.fromHtml with the legacy mode; a null source gives an empty Spanned.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        String html = source == null ? "" : source;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY matches what the one-argument form does below N.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * 0 for null, empty or non-numeric text.
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * Parses value as an int. Decimal text such as "12.0" is truncated to 12; null, empty or
     * non-numeric text gives defaultValue.
     */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String text = value.trim();
        if (text.length() == 0) {
            return defaultValue;
        }
        try {
            // Plain integers are tried first; only text that fails falls through to the double
            // path.
            return Integer.parseInt(text);
        } catch (NumberFormatException ignore) {
        }
        try {
            double d = Double.parseDouble(text);
            // Double.parseDouble accepts "NaN" and "Infinity", which would not cast to a useful
            // int.
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return defaultValue;
            }
            // The cast truncates toward zero and clamps: "-3.7" gives -3, "1e10" gives
            // Integer.MAX_VALUE.
            return (int) d;
        } catch (NumberFormatException ignore) {
        }
        return defaultValue;
    }

    /**
     * Share of need that have reaches, as a percent rounded to one decimal:
     * need 200, have 50 gives 25.0. A need of 0 or less counts as reached (100). Not capped.
     */
    public static double calcPercent(int need, int have) {
        if (need <= 0) {
            return 100;
        }
        // have above need goes past 100: need 50 and have 75 give 150.0.
        if (have <= 0) {
            return 0;
        }
        double percent = have * 100.0 / need;
        // BigDecimal.valueOf rounds the double's printed digits: need 3, have 1 gives 33.3; need
        // 16, have 1 (6.25) gives 6.3.
        return BigDecimal.valueOf(percent).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Formats a user count: below 10000 the number itself, from 10000 on in 万 (and 亿), e.g.
     * 12345 gives "1.2万" when oneDecimal is true and "1万" when false. A trailing ".0" is
     * dropped ("2万"). Non-numeric or empty text gives "0".
     */
    public static String formatCount(String count, boolean oneDecimal) {
        long value;
        try {
            String text = count == null ? "" : count.trim();
            if (text.length() == 0) {
                return "0";
            }
            try {
                value = Long.parseLong(text);
            } catch (NumberFormatException e) {
                // Decimal text is truncated ("12345.9" gives 12345). A value too large for a long
                // clamps to Long.MAX_VALUE.
                value = (long) Double.parseDouble(text);
            }
        } catch (Throwable e) {
            // Also covers NumberFormatException from parseDouble.
            return "0";
        }
        // Negative values come back as they are: "-20000" gives "-20000".
        if (value < 10000L) {
            return String.valueOf(value);
        }
        long unit;
        String suffix;
        // For example 123456789 gives "1.2亿" with oneDecimal.
        if (value >= 100000000L) {
            unit = 100000000L;
            suffix = "亿";
        } else {
            unit = 10000L;
            suffix = "万";
        }
        // DOWN truncates: 19999 gives "1.9万" with oneDecimal and "1万" without, never "2万".
        BigDecimal scaled = new BigDecimal(value).divide(new BigDecimal(unit), oneDecimal ? 1 : 0, RoundingMode.DOWN);
        String text = scaled.toPlainString();
        // For example 20000 with oneDecimal scales to "2.0", which becomes "2万".
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + suffix;
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        // A view whose parent is not a ViewGroup is left where it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Clips the view (background included) to a rounded rectangle of radiusPx.
     */
    public static void setRoundOutline(View view, final int radiusPx) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read when the outline is built, not when this is set up, so a view
                // not yet laid out still works.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        // Without clipping, the outline only shapes the shadow and the content is not cut.
        view.setClipToOutline(true);
    }

    /**
     * Unwraps ContextWrappers down to an Activity; null when there is none.
     */
    public static Activity getActivity(Context context) {
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            if (ctx instanceof ContextWrapper) {
                Context base = ((ContextWrapper) ctx).getBaseContext();
                // A wrapper whose base is itself would loop forever.
                if (base == ctx) {
                    break;
                }
                ctx = base;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * The app's download folder: external files "download", or files/download when external
     * storage is not available. Created when missing.
     */
    public static String getDownloadDir() {
        // Expects App.getInstance() to be set.
        Context context = App.getInstance();
        File dir = null;
        try {
            dir = context.getExternalFilesDir("download");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The second exists() covers the folder appearing between the first check and mkdirs.
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            // external folder could not be made: fall back to internal storage
            dir = new File(context.getFilesDir(), "download");
            // The result is not checked; the path is returned even when mkdirs fails.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Opens the package installer for the apk through the app's FileProvider.
     */
    public static void installApk(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Context context = App.getInstance();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content uri. NEW_TASK is needed because
            // the application context is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
