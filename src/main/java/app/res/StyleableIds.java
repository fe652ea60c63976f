package app.res;

import com.torravia.myroomplannerfree.R;

/**
 * The gallery's styleable: the attribute array and the index of its item background.
 */
public final class StyleableIds {
    public static final int[] galleryAttrs = R.styleable.galleryAttrs;
    public static final int galleryAttrsItemBackground = R.styleable.galleryAttrs_android_galleryItemBackground;
}
