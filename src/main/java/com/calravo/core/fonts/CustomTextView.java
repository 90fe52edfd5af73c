package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calravo.uilib.R;

/**
 * 自定义字体TextView
 */
public class CustomTextView extends TextView {

    /** 字体类型 */
    private Fonts.FontType fontType;

    /** 是否带货币符号(支持数字部分放大显示) */
    private boolean hasPrice;

    /** 货币符号大小 */
    private int symbolSize;

    /**
     * 自定义字体TextView构造函数
     *
     * @param context Context
     */
    public CustomTextView(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    /**
     * 自定义字体TextView构造函数
     *
     * @param context Context
     * @param attrs Attributes
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs Attributes
     * @param defStyleAttr defStyleAttr
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    /**
     * apply attribute
     *
     * @param attrs attributes
     * @param defStyleAttr defStyleAttr
     */
    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        // In the layout editor no attributes are read and no typeface is set, so getFontType
        // returns null there.
        if (isInEditMode()) {
            return;
        }

        // Views created in code use the CH font, with hasPrice false and symbolSize 0.
        if (attrs == null) {
            fontType = Fonts.FontType.CH;
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Font, defStyleAttr, 0);
            fontType = Fonts.FontType.fromValue(typedArray.getInt(R.styleable.Font_customFontFamily, 0));
            hasPrice = typedArray.getBoolean(R.styleable.Font_hasPrice, false);
            // The default of 11 is applied as dip, because setText builds the span with its dip
            // flag set to true.
            symbolSize = typedArray.getInteger(R.styleable.Font_symbolSize, 11);
            typedArray.recycle();
            if (hasPrice) {
                setText(getText());
            }
        }

        setFontType(fontType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's own constructor calls setText before applyAttributes runs, so applyAttributes
        // sets text from XML again once hasPrice is read.
        if (hasPrice && text != null) {
            String price = text.toString();
            PriceFormatter priceFormat = new PriceFormatter(getContext());
            priceFormat.setSymbolSpan(new AbsoluteSizeSpan(symbolSize, true));
            super.setText(priceFormat.format(price), type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * 设置字体类型
     *
     * @param fontType FontType
     */
    public void setFontType(Fonts.FontType fontType) {
        setTypeface(Fonts.getTypeface(getContext(), fontType));
    }

    /**
     * 获取字体类型
     *
     * @return FontType
     */
    public Fonts.FontType getFontType() {
        return fontType;
    }

    /**
     * 设置是否带货币符号(支持数字部分放大显示)
     *
     * @param hasPrice 是否带货币符号(支持数字部分放大显示)
     */
    public void setHasPrice(boolean hasPrice) {
        // Only stores the flag and redraws. The current text is not reformatted until setText is
        // called again.
        this.hasPrice = hasPrice;
        postInvalidate();
    }

    /**
     * 获取符号的大小
     *
     * @return int
     */
    public int getSymbolSize() {
        return symbolSize;
    }

    /**
     * 设置价格符号的大小
     *
     * @param size int
     */
    public void setSymbolSize(int size) {
        this.symbolSize = size;
        postInvalidate();
    }
}
