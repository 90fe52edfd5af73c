package com.priletor.core.widget.bottombar;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Horizontal bottom navigation bar with one BottomBarItemView per item, sharing the width
 * equally. Exactly one item is checked; clicking an item checks it and tells the listener.
 */
public class BottomBarView extends LinearLayout {

    /**
     * Told about every item click, with the clicked item view's id and position.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BottomBarView bottomBar, @IdRes int viewId, int position);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    public BottomBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Replaces the children with one item view per item, each with a generated id, and checks
     * the first one without calling the listener.
     */
    public void setUpBottomView(List<BottomBarItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            BottomBarItemView itemView = new BottomBarItemView(getContext());
            itemView.setId(View.generateViewId());
            itemView.setItem(items.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(position);
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(BottomBarView.this, v.getId(), position);
                    }
                }
            });
            addView(itemView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        check(0);
    }

    /**
     * Returns the item view at position, or null when there is none.
     */
    public BottomBarItemView getItemView(int position) {
        View child = getChildAt(position);
        return child instanceof BottomBarItemView ? (BottomBarItemView) child : null;
    }

    private void check(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            BottomBarItemView itemView = getItemView(i);
            if (itemView != null) {
                itemView.setChecked(i == position);
            }
        }
    }
}
