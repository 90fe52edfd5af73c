/*
 * Creates one dialog holding a ProgressBar on the first show and reuses it afterwards; show and
 * hide check isShowing, so repeated calls do nothing.
 */
package com.priletor.basebusiness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.priletor.core.mvp.v.loading.LoadingIndicator;

/**
 * A spinning progress dialog over the screen.
 */
public class DefaultLoadingIndicator implements LoadingIndicator {

    private final Activity activity;
    private Dialog dialog;

    public DefaultLoadingIndicator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            // Only outside taps are blocked; the dialog stays cancelable, so the back key can
            // still close it.
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
