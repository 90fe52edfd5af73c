package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calravo.uilib.R;

/**
 * The app's font types and their typefaces.
 */
public class Fonts {

    public enum FontType {
        /** 正文 */
        CH,
        /** 粗体 */
        CH_BOLD,
        /** 数字 */
        NUMBER;

        /**
         * The type at that index of the customFontFamily attribute; an unknown index gives CH.
         */
        public static FontType fromValue(int value) {
            FontType[] types = values();
            return value >= 0 && value < types.length ? types[value] : CH;
        }
    }

    /**
     * The typeface a view's customFontFamily attribute names; CH without attributes.
     */
    static Typeface typefaceOf(Context context, AttributeSet attrs, int defStyleAttr) {
        FontType type = FontType.CH;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Font, defStyleAttr, 0);
            type = FontType.fromValue(typedArray.getInt(R.styleable.Font_customFontFamily, 0));
            typedArray.recycle();
        }
        return getTypeface(context, type);
    }

    public static Typeface getTypeface(Context context, FontType type) {
        if (type == FontType.CH_BOLD) {
            return Typeface.DEFAULT_BOLD;
        }
        if (type == FontType.NUMBER) {
            return Typeface.MONOSPACE;
        }
        return Typeface.DEFAULT;
    }
}
