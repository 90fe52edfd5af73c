/*
 * Contract from which the bind-phone presenter reads its form inputs and the image view for the
 * code picture.
 */
package com.calravo.chuchupai.account.auth;

import com.priletor.basebusiness.mvp.MvpContract;
import com.calravo.core.widget.CustomImageView;

public interface BindPhoneView extends MvpContract.BaseView{
    String getPhone();

    String getPassword();

    String getConfirmPassword();

    String getImageCode();

    String getSmsCode();

    CustomImageView getImageCodeView();
}
