package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calravo.uilib.R;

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
        if (isInEditMode()) {
            return;
        }
        Fonts.FontType fontType = Fonts.FontType.CH;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Font, defStyleAttr, 0);
            fontType = Fonts.FontType.setValue(typedArray.getInt(R.styleable.Font_customFontFamily, 0));
            typedArray.recycle();
        }
        setTypeface(Fonts.getTypeface(getContext(), fontType));
    }
}
