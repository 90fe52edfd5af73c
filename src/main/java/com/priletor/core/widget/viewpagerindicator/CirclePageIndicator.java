/*
 * Draws one dot per page of the attached pager in a horizontal row centred inside the padding. The
 * selected page's dot is filled and the others are outlined. setViewPager registers the view as
 * the pager's page listener. onPageSelected then moves the filled dot and redraws, and each pager
 * callback is passed on to the optional outside listener. onMeasure and onDraw both read the dot
 * count from the pager's adapter, so with no pager or no adapter the view measures to its padding
 * and draws nothing.
 */
package com.priletor.core.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of dots, one per page of a ViewPager, centred in the view. The current page's dot is
 * filled, the others are outlined. Page events of the pager are passed on to an optional
 * listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Paint for the selected page's dot: solid white once init has run.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for every other dot: a white ring whose stroke is one dp wide, set in init.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel values converted from dp in init, which every constructor calls before any measuring
     * or drawing.
     */
    private float radius;
    private float gap;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the filled dot. It is not clamped to the page count, so a value outside 0..count-1
     * leaves every dot outlined.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        super(context);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the super constructor, so getResources is ready for the dp conversions.
     */
    private void init() {
        radius = dp(3);
        gap = dp(8);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp(1));
        strokePaint.setColor(Color.WHITE);
    }

    /**
     * Follows the given pager: adds this view as its page change listener (removing it from a
     * previous pager) and starts at the pager's current page.
     */
    public void setViewPager(ViewPager pager) {
        // Setting the same pager again returns here, so this view is never added twice as that
        // pager's listener.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // A null pager only detaches. currentPage keeps its old value, but getPageCount becomes 0
        // and nothing is drawn.
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        // The page count, and so the measured width, may have changed, so a new layout is
        // requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * The listener gets the pager's scrolled, selected and scroll state events after this view.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 with no pager or no adapter, which onMeasure and onDraw both treat as an empty
     * row.
     */
    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot reserves radius + 1 px on each side. Example at density 2 (radius 6, gap 16)
        // with 3 pages: 3 * 2 * 7 + 2 * 16 = 74 px. Math.max keeps the gap term at 0 when there
        // are no pages.
        float dotsWidth = count * 2 * (radius + 1) + Math.max(0, count - 1) * gap;
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + dotsWidth);
        // The height holds one dot with the same extra pixel per side.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * (radius + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + gap;
        // onDraw lays the dots out with radius alone, without measure's extra pixel, and centres
        // the row in whatever width it gets.
        float dotsWidth = count * 2 * radius + (count - 1) * gap;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example with density 2, 3 pages and a content width of 100: step 28, dotsWidth 68, so
        // the first centre is 16 + 6 = 22 px past the left padding and the others are at 50 and
        // 78. A view narrower than the row gives a negative offset, and the dots then spill past
        // the padding.
        float startX = getPaddingLeft() + (contentWidth - dotsWidth) / 2 + radius;
        float centerY = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            float centerX = startX + i * step;
            canvas.drawCircle(centerX, centerY, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
