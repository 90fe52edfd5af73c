/*
 * Wraps the text in a SpannableString and marks each ¥ or ￥ character with a copy of the
 * configured span. Without a span the text comes back unstyled.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Formats a price so that its currency symbol (¥ or ￥) gets its own span, e.g. a smaller size.
 */
public class PriceFormatter {

    private CharacterStyle symbolSpan;

    public PriceFormatter(Context context) {
    }

    public void setSymbolSpan(CharacterStyle symbolSpan) {
        this.symbolSpan = symbolSpan;
    }

    public CharSequence format(String text) {
        SpannableString price = new SpannableString(text);
        if (symbolSpan == null) {
            return price;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '¥' || c == '￥') {
                // wrap gives every symbol its own span object, because setting one object twice
                // would move it, so in "¥1￥2" only index 2 would be styled.
                price.setSpan(CharacterStyle.wrap(symbolSpan), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return price;
    }
}
