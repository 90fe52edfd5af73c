package com.priletor.basebusiness.utils;

import android.view.View;

public class ViewUtils {

    /**
     * gone true hides the view and frees its space; false shows it.
     */
    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }
}
