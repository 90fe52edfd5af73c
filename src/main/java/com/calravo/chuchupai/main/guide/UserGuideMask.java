/*
 * Gives BaseMaskDialog its content view, inflated from the user guide mask layout with no parent,
 * so the root view's layout attributes are not applied.
 */
package com.calravo.chuchupai.main.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.priletor.basebusiness.mask.BaseMaskDialog;
import com.calravo.chuchupai.R;

public class UserGuideMask extends BaseMaskDialog {

    public UserGuideMask(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        return layoutInflater.inflate(R.layout.main_user_guide_mask, null);
    }
}
