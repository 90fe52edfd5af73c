/*
 * Builds two UI-library text views from attribute sets. AutofitHelper must shrink a single-line
 * TextView's text to fit, down to its minimum size. CustomTextView must give only a price's
 * leading currency symbol its own size.
 */
package com.calravo.core.fonts;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.calravo.chuchupai.testing.AppTest;
import com.calravo.uilib.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FontsTest extends AppTest {

    @Test
    public void autofitShrinksTextThatOverflowsItsLine() {
        // minTextSize is the floor the shrinking must respect, here 12px.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.minTextSize, "12px").build();
        TextView view = new TextView(app(), attrs);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        AutofitHelper.create(view, attrs, 0);
        // The layout is 200px wide. Three characters fit at 40px and keep that size, while 300
        // characters cannot fit, so they shrink, but to no less than 12px.
        view.layout(0, 0, 200, 60);

        view.setText("¥99");
        assertEquals(40f, view.getTextSize(), 0f);

        char[] name = new char[300];
        Arrays.fill(name, 'x');
        view.setText(new String(name));
        assertTrue(view.getTextSize() < 40f);
        assertTrue(view.getTextSize() >= 12f);
    }

    @Test
    public void priceTextGivesTheCurrencySymbolItsSize() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hasPrice, "true")
                .addAttribute(R.attr.symbolSize, "12")
                .build();
        CustomTextView price = new CustomTextView(app(), attrs);
        price.setText("¥99.00");

        Spanned text = (Spanned) price.getText();
        // Exactly one span covers the first character; it wraps an AbsoluteSizeSpan of 12 in dip
        // units. No span touches the rest of the text.
        CharacterStyle[] symbol = text.getSpans(0, 1, CharacterStyle.class);
        assertEquals(1, symbol.length);
        AbsoluteSizeSpan size = (AbsoluteSizeSpan) symbol[0].getUnderlying();
        assertEquals(12, size.getSize());
        assertTrue(size.getDip());
        assertEquals(0, text.getSpans(1, text.length(), CharacterStyle.class).length);
    }
}
