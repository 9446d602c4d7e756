package app.core.config;

/**
 * Resource ids that library-style code reaches without importing the app's R itself.
 */
public final class Res {

    public static final class Styleable {
        /**
         * Same array as the app's R; callers read it here instead of importing that R.
         */
        public static final int[] DrawableTextView = com.surrounds.diffuse.discomfort.R.styleable.DrawableTextView;
    }
}
