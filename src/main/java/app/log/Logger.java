package app.log;

import android.util.Log;

/**
 * android.util.Log under the tag "app".
 */
public class Logger {
    private static final String TAG = "app";

    private Logger() {
    }

    public static void debug(String msg) {
        // String.valueOf makes a null message log as "null" instead of reaching Log as null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        // A null tag falls back to "app".
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * level 1 debug, 2 info, 3 warn, 4 error; anything else verbose.
     */
    public static void logWithLevel(String msg, int level) {
        // For example level 0 or 5 logs as VERBOSE.
        int priority;
        switch (level) {
            case 1:
                priority = Log.DEBUG;
                break;
            case 2:
                priority = Log.INFO;
                break;
            case 3:
                priority = Log.WARN;
                break;
            case 4:
                priority = Log.ERROR;
                break;
            default:
                priority = Log.VERBOSE;
                break;
        }
        Log.println(priority, TAG, String.valueOf(msg));
    }
}
