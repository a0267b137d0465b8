package net.tordedor.fontloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * A TextView whose typeface is a font file from the assets: fontFile names the file, or
 * fontFamily and fontVariant fill fontFilePattern (default "fonts/%s-%s.ttf"). With none of them
 * set it keeps the theme's typeface.
 */
public class TextView extends android.widget.TextView {

    private static final String DEFAULT_PATTERN = "fonts/%s-%s.ttf";
    private static final String DEFAULT_VARIANT = "Regular";

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView);
        String file = a.getString(R.styleable.TextView_fontFile);
        String family = a.getString(R.styleable.TextView_fontFamily);
        String variant = a.getString(R.styleable.TextView_fontVariant);
        String pattern = a.getString(R.styleable.TextView_fontFilePattern);
        a.recycle();
        if (file == null && family != null) {
            file = String.format(pattern != null ? pattern : DEFAULT_PATTERN, family,
                    variant != null ? variant : DEFAULT_VARIANT);
        }
        if (file != null && !isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), file));
        }
    }
}
