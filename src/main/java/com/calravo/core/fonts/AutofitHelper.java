/*
 * Shrinks a TextView's text until it fits the view's width within its maximum line count. create
 * reads the XML options and enables the helper; enabling attaches a text watcher and a layout
 * listener, and both call refit. refit runs autofit, which keeps maxTextSize if the text already
 * fits and otherwise binary-searches a size between the minimum and maximum. Listeners are told
 * whenever the view's size really changes, and isUpdating lets setOriginalTextSize ignore the
 * sizes refit writes itself.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calravo.uilib.R;

import java.util.ArrayList;

/**
 * 根据TextView的宽度和最大行数自动调整文字大小
 */
public class AutofitHelper {

    /**
     * The view whose text size this helper reads and overwrites.
     */
    private TextView textView;
    /**
     * A scratch paint that gets the view's paint copied in at each fit, so measuring never changes
     * the paint the view draws with.
     */
    private TextPaint textPaint;


    /**
     * In pixels. Defaults to 8sp converted with scaledDensity, and is the floor that autofit
     * clamps to.
     */
    private float minTextSize;
    /**
     * In pixels. Defaults to the view's original size, so autofit only ever shrinks below that
     * size and never grows past it.
     */
    private float maxTextSize;

    /**
     * The binary search stops once its range is narrower than this many pixels.
     */
    private float precision;

    /**
     * In pixels. This size is put back on the view when autofit is turned off.
     */
    private float originalTextSize;
    /**
     * Values of zero or less, or Integer.MAX_VALUE, make autofit return without touching the view.
     */
    private int maxLines;

    /**
     * Starts false, so the first setEnabled(true) is what attaches the listeners.
     */
    private boolean autofitEnabled;
    /**
     * True only while refit is running autofit.
     */
    private boolean isUpdating;

    // Helpers
    private TextWatcher textWatcher = new AutofitTextWatcher();
    /**
     * Refits on every layout change, including the first layout that gives the view a real width.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new AutofitLayoutListener();

    /**
     * Created on the first addSizeChangeListener call; it stays null when no one has listened.
     */
    private ArrayList<OnTextSizeChangeListener> sizeChangeListeners;

    public interface OnTextSizeChangeListener {
        /**
         * 当自定义View的文字大小发生变化时回调该方法
         *
         * @param textSize       变化后的文字大小
         * @param previousSize 变化前的文字大小
         */
        void onTextSizeChanged(float textSize, float previousSize);
    }

    /**
     * Without attrs this keeps the constructor defaults and enables fitting. With attrs, the
     * sizeToFit, minTextSize and precision attributes override them.
     */
    public static AutofitHelper create(TextView textView, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(textView);
        boolean sizeToFit = true;
        if (attrs != null) {
            Context context = textView.getContext();
            // Cast to int because getDimensionPixelSize takes an int default. With a scaledDensity
            // of 1.33, for example, 8sp is 10.64 px and the default becomes 10.
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);
            ta.recycle();

            // Uses PX because the attribute value is already in pixels. Each setter calls refit
            // only if the value really changes.
            helper
                    .setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }

        // Called last so listeners are attached with the final settings. A false value leaves the
        // helper detached, because autofitEnabled is already false.
        helper.setEnabled(sizeToFit);
        return helper;
    }

    /**
     * 调整TextView的文字大小，使文字在给定的最大行数内放得下。
     *
     * @param textView    需要调整的TextView
     * @param textPaint   用于测量的临时画笔
     * @param minTextSize TextView的最小文字大小
     * @param maxTextSize TextView的最大文字大小
     * @param maxLines    最大行数
     * @param precision   每次尝试调整文字大小的精度
     */
    private static void autofit(TextView textView,
                                TextPaint textPaint,
                                float minTextSize,
                                float maxTextSize,
                                int maxLines,
                                float precision) {

        // 没有限制最大行数时不调整
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) return;

        // Get the width of the textView.获取文字域的范围
        int textWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before the first layout the width is 0, so nothing happens until the layout listener
        // calls refit again.
        if (textWidth <= 0) return;

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();

        if (method != null) {
            // Measures the text as it is shown, for example after a single-line transformation,
            // not the raw text.
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        // Falls back to system resources when the view has no context.
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();


        // Copies typeface and other paint settings first, so the measured widths match what the
        // view draws.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // In single-line mode the width is checked directly; otherwise the line count at
        // maxTextSize is checked. The search runs only if the text overflows at the maximum size.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > textWidth)
                || countLines(text, textPaint, maxTextSize, textWidth, displayMetrics) > maxLines) {
            // The result can fall below minTextSize; the next line clamps it.
            maxTextSize = findOptimalTextSize(text, textPaint, textWidth, maxLines, minTextSize, maxTextSize, precision, displayMetrics);
        }

        // For example, a search result of 15 px with a minimum of 21 px sets 21 px, even though
        // the text may still overflow.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (maxTextSize < minTextSize) ? minTextSize : maxTextSize);
    }

    /**
     * 用二分法查找最合适的文字大小
     *
     * @param text        目标文字（已应用转换）
     * @param textPaint   用于测量的临时画笔
     * @param targetWidth 文字可用的宽度
     * @param maxLines    最大行数
     * @param low         查找范围的下限
     * @param high        查找范围的上限
     * @param precision   上下限之差小于该精度时停止查找
     * @return 最合适的文字大小
     */
    private static float findOptimalTextSize(CharSequence text,
                                             TextPaint textPaint,
                                             float targetWidth,
                                             int maxLines,
                                             float low,
                                             float high,
                                             float precision,
                                             DisplayMetrics displayMetrics) {

        // Each call tests the midpoint of the range [low, high] and recurses into one half.
        float mid = (low + high) / 2.0f;

        // Because the unit is COMPLEX_UNIT_PX, applyDimension returns mid unchanged.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        int lineCount = 1;
        StaticLayout layout = null;

        // Single-line mode skips the layout; lineCount stays 1 and the width check below decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {

            // Too many lines means mid is too large, so the search continues in [low, mid]. Once
            // the range is narrower than precision, low is returned.
            return (high - low < precision) ? low : findOptimalTextSize(text, textPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);

        } else if (lineCount < maxLines) {

            // Fewer lines than allowed means there is room to grow, so the search continues in
            // [mid, high].
            return findOptimalTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);

        } else {

            // When the line count is exact, the widest line decides the direction: wider than the
            // target shrinks, narrower grows.
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            // Returns low, the smaller end of the range. For example, with low 26.2, high 26.6 and
            // precision 0.5 the result is 26.2.
            if ((high - low) < precision) {
                return low;
            } else if (maxLineWidth > targetWidth) {
                // A line wider than the target can occur in the single-line case, where no layout
                // wraps the text.
                return findOptimalTextSize(text, textPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return findOptimalTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);
            } else {
                // Exact width equality ends the search early at mid.
                return mid;
            }
        }
    }

    /**
     * 统计文字显示行数
     *
     * @param text      要计算行数的文字
     * @param paint     用于测量的画笔
     * @param size      文字大小
     * @param maxWidth  文字可用的最大宽度
     * @param metrics   屏幕显示指标
     * @return 文字的行数
     */
    private static int countLines(CharSequence text, TextPaint paint, float size, float maxWidth, DisplayMetrics metrics) {
        // Update the text paint object
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics));
        // The width is truncated to int, and includepad is true, matching the layout built in
        // findOptimalTextSize.
        StaticLayout layout = new StaticLayout(text, paint, (int) maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return layout.getLineCount();
    }

    /**
     * 获取一个TextView的最大行数设置
     *
     * @param textView 要读取最大行数的TextView
     * @return TextView的最大行数，单行模式为1，无法获取时为-1
     */
    @SuppressWarnings("deprecation")
    private static int getEffectiveMaxLines(TextView textView) {
        // -1 is the default, so autofit stays off when no limit can be read.
        int maxLines = -1;
        TransformationMethod method = textView.getTransformationMethod();
        // A single-line transformation forces one line whatever the max-lines setting is.
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // getMaxLines exists only from API 16 on; older devices keep -1.
            maxLines = textView.getMaxLines();
        }
        return maxLines;
    }

    /**
     * 构造方法
     *
     * @param textView TextView
     */
    private AutofitHelper(TextView textView) {
        Context context = textView.getContext();
        Resources r = context.getResources();
        // scaledDensity includes the user's font scale, so the 8 px minimum below tracks the
        // system font size.
        float scaledDensity = r.getDisplayMetrics().scaledDensity;

        this.textView = textView;
        this.textPaint = new TextPaint();

        this.setOriginalTextSizePx(textView.getTextSize());
        this.maxLines = getEffectiveMaxLines(textView);
        this.minTextSize = 8 * scaledDensity;
        // The maximum is the size the view started with, so by default fitting only shrinks text.
        this.maxTextSize = originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * 添加一个{@link com.calravo.core.fonts.AutofitHelper.OnTextSizeChangeListener}，
     * 用于监听文字大小的变化
     *
     * @param listener 要添加的{@link com.calravo.core.fonts.AutofitHelper.OnTextSizeChangeListener}
     * @return 当前的 {@link com.calravo.core.fonts.AutofitHelper}，便于链式调用
     */
    public AutofitHelper addSizeChangeListener(OnTextSizeChangeListener listener) {
        // The list is created only on demand, so notifyTextSizeChanged must check it for null.
        if (sizeChangeListeners == null) {
            sizeChangeListeners = new ArrayList<>();
        }
        // The same listener can be added twice and is then called twice; there is no way to remove
        // one.
        sizeChangeListeners.add(listener);
        return this;
    }

    /**
     * 获取调整文字大小时的精度
     * <p>
     * 默认值:0.5
     *
     * @return 精度
     * @see com.calravo.core.fonts.AutofitHelper#setPrecision(float)
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * 设置调整文字大小时的精度，值越低结果越精确
     * <p>
     * 默认值:0.5
     *
     * @param precision 精度
     * @return 当前的 {@link com.calravo.core.fonts.AutofitHelper}，便于链式调用
     */
    public AutofitHelper setPrecision(float precision) {
        // The exact float compare skips refit when the value is the same, which avoids relayout
        // work from repeated setters.
        if (this.precision != precision) {
            this.precision = precision;
            refit();
        }
        return this;
    }

    /**
     * 获取自动调整时允许的最小文字大小
     *
     * @return 最小文字大小，单位像素
     * @see com.calravo.core.fonts.AutofitHelper#setMinTextSize(int, float)
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * 设置自动调整时允许的最小文字大小
     * <p>
     * 默认值:8sp
     *
     * @param unit    文字大小的单位
     * @param minSize 最小文字大小
     * @return 当前的 {@link com.calravo.core.fonts.AutofitHelper}，便于链式调用
     */
    public AutofitHelper setMinTextSize(int unit, float minSize) {
        // Converts the size to pixels with the view's display metrics; for example, 12sp at a
        // scaledDensity of 2 is 24 px.
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }

        displayMetrics = r.getDisplayMetrics();
        setMinTextSizePx(TypedValue.applyDimension(unit, minSize, displayMetrics));
        return this;
    }

    private void setMinTextSizePx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            refit();
        }
    }

    /**
     * 获取自动调整时允许的最大文字大小
     *
     * @return 最大文字大小，单位像素
     * @see com.calravo.core.fonts.AutofitHelper#setMaxTextSize(float)
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * 设置自动调整时允许的最大文字大小，单位sp
     * <p>
     * 默认值:TextView原始的文字大小
     *
     * @param maxSize 最大文字大小
     * @return 当前的 {@link com.calravo.core.fonts.AutofitHelper}，便于链式调用
     * @see com.calravo.core.fonts.AutofitHelper#setMaxTextSizeWithUnit(int, float)
     */
    public AutofitHelper setMaxTextSize(float maxSize) {
        // A plain number here is read as sp; use setMaxTextSizeWithUnit for other units.
        return setMaxTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, maxSize);
    }

    /**
     * 设置自动调整时允许的最大文字大小
     * <p>
     * 默认值:TextView原始的文字大小
     *
     * @param unit    文字大小的单位
     * @param maxSize 最大文字大小
     * @return 当前的 {@link com.calravo.core.fonts.AutofitHelper}，便于链式调用
     */
    public AutofitHelper setMaxTextSizeWithUnit(int unit, float maxSize) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }

        displayMetrics = r.getDisplayMetrics();
        setMaxTextSizePx(TypedValue.applyDimension(unit, maxSize, displayMetrics));
        return this;
    }

    private void setMaxTextSizePx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            refit();
        }
    }

    /**
     * 设置调整文字大小时使用的最大行数
     * <p>
     * 默认值:TextView自身的最大行数
     *
     * @param maxLines 最大行数
     * @return 当前的 {@link com.calravo.core.fonts.AutofitHelper}，便于链式调用
     */
    public AutofitHelper setMaxLines(int maxLines) {
        // Any change refits right away; zero or negative values turn fitting off inside autofit.
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refit();
        }

        return this;
    }

    /**
     * 设置是否自动调整文字大小
     * <p>
     * 默认:是
     *
     * @param enabled true表示开启自动调整
     * @return 当前的 {@link com.calravo.core.fonts.AutofitHelper}，便于链式调用
     */
    public AutofitHelper setEnabled(boolean enabled) {
        // A repeated call with the same value does nothing, so listeners are never attached twice.
        if (autofitEnabled != enabled) {
            autofitEnabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                refit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                // Turning fitting off puts the original size back instead of leaving the last
                // fitted size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    /**
     * 设置TextView的原始文字大小，正在调整文字大小时忽略
     *
     * @param unit         文字大小的单位
     * @param originalSize 原始文字大小
     */
    public void setOriginalTextSize(int unit, float originalSize) {
        // While refit is changing the size, a call here is ignored, so the fitted size is not
        // stored as the new original.
        if (isUpdating) return;

        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }

        displayMetrics = r.getDisplayMetrics();
        setOriginalTextSizePx(TypedValue.applyDimension(unit, originalSize, displayMetrics));
    }

    private void setOriginalTextSizePx(float originalTextSize) {
        // Only records the size; unlike the other setters it does not refit.
        if (originalTextSize != this.originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    private void refit() {
        // Read before fitting so the change can be detected and reported afterwards.
        float startSize = textView.getTextSize();

        // The flag covers only the autofit call; it is cleared before listeners run.
        isUpdating = true;
        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        isUpdating = false;

        float newSize = textView.getTextSize();
        // Listeners hear nothing when the size did not change, for example when the text already
        // fits at the maximum.
        if (newSize != startSize) {
            notifyTextSizeChanged(newSize, startSize);
        }
    }

    private void notifyTextSizeChanged(float newSize, float oldSize) {
        if (sizeChangeListeners == null) return;

        // Adding a listener from inside a callback changes the list during iteration, and
        // ArrayList's iterator throws ConcurrentModificationException.
        for (OnTextSizeChangeListener listener : sizeChangeListeners) {
            listener.onTextSizeChanged(newSize, oldSize);
        }
    }

    /**
     * 文字变化时重新调整大小
     */
    private class AutofitTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Refits on every edit, using the new text the view already holds.
            refit();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * 文字布局监听器
     */
    private class AutofitLayoutListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The coordinate arguments are ignored; any layout pass refits against the view's
            // current width.
            refit();
        }
    }
}
