/*
 * Same font setup as the button, but for editable text. After super, the AttributeSet (null in the
 * code-only constructor, which gives CH) and defStyleAttr go to Fonts.typefaceOf, and the result
 * becomes the typeface. The layout editor's preview skips this.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText in the app's font, chosen by the customFontFamily attribute (CH by default).
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
        applyFont(null, 0);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs, 0);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs, defStyleAttr);
    }

    private void applyFont(AttributeSet attrs, int defStyleAttr) {
        if (!isInEditMode()) {
            setTypeface(Fonts.typefaceOf(getContext(), attrs, defStyleAttr));
        }
    }
}
