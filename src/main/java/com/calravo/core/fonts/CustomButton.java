/*
 * Button whose typeface comes from Fonts.typefaceOf. Each constructor lets super apply its
 * attributes first, then passes attrs and defStyleAttr on, so the custom font replaces any style
 * typeface. The layout editor's preview keeps the default typeface.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's font, chosen by the customFontFamily attribute (CH by default).
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        applyFont(null, 0);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs, defStyleAttr);
    }

    private void applyFont(AttributeSet attrs, int defStyleAttr) {
        if (!isInEditMode()) {
            setTypeface(Fonts.typefaceOf(getContext(), attrs, defStyleAttr));
        }
    }
}
