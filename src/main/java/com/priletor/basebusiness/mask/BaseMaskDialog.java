/*
 * Subclasses supply the mask's content view. onCreate installs that view, makes a click on it
 * dismiss the dialog, and stretches the window to full screen with a transparent background, so
 * only the content view draws.
 */
package com.priletor.basebusiness.mask;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-screen mask over the current screen; a tap anywhere dismisses it.
 */
public abstract class BaseMaskDialog extends Dialog {

    public BaseMaskDialog(Context context) {
        // The translucent, title-less theme keeps the screen below visible through the mask.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    protected abstract View createView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = createView();
        // createView must not return null, since the listener is set on its result directly; child
        // views that handle their own clicks take those taps, so they do not dismiss.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
