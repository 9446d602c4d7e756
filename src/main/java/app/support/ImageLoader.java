package app.support;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.surrounds.diffuse.discomfort.R;

public class ImageLoader {

    private ImageLoader() {
    }

    // Glide refuses loads for a destroyed activity; such a view gets nothing.
    private static RequestManager with(ImageView view) {
        // Any Throwable from Glide.with is caught so a load never crashes the caller; null tells
        // callers to skip.
        try {
            return Glide.with(view);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads a url String or a drawable id Integer into the view.
     */
    public static void load(ImageView view, Object source) {
        if (view == null || source == null) {
            return;
        }
        RequestManager manager = with(view);
        if (manager == null) {
            return;
        }
        // An Integer goes to the resource-id overload and a String to the url one; other types use
        // Glide's generic model overload.
        if (source instanceof Integer) {
            manager.load((Integer) source).into(view);
        } else if (source instanceof String) {
            manager.load((String) source).into(view);
        } else {
            manager.load(source).into(view);
        }
    }

    /**
     * Loads the url scaled to fill the view (center crop); an empty url shows the launcher icon,
     * which is also shown when the load fails.
     */
    public static void loadFitted(ImageView view, String url) {
        if (view == null) {
            return;
        }
        RequestManager manager = with(view);
        if (manager == null) {
            return;
        }
        // Both null and "" count as empty here.
        if (TextUtils.isEmpty(url)) {
            manager.load(R.drawable.ic_launcher).centerCrop().into(view);
        } else {
            // The error drawable only covers a failed load; the empty url is handled above.
            manager.load(url).centerCrop().error(R.drawable.ic_launcher).into(view);
        }
    }
}
