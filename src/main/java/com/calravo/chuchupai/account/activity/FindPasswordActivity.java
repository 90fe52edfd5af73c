/*
 * Drives the forgot-password form. It exposes the phone number, the new password and its
 * confirmation, the image code, the SMS code and the image-code view through BindPhoneView
 * getters, and hands every button tap to a BindPhonePresenter. Taps never pass values; the
 * presenter pulls them back through the getters when it needs them. On load it asks for a first
 * image code and attaches the SMS countdown to the send button, so the bound views must exist
 * before loadData runs.
 */
package com.calravo.chuchupai.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.statistic.StatisticsManager;
import com.priletor.basebusiness.statistic.analytics.EventAnalytics;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.account.auth.BindPhonePresenter;
import com.calravo.chuchupai.account.auth.BindPhoneView;
import com.calravo.core.fonts.CustomButton;
import com.calravo.core.fonts.CustomEditText;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.widget.CustomImageView;

public class FindPasswordActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneView {

    /**
     * The views below are filled by FindPasswordActivity_ViewBinding from the layout by id. They
     * stay null until binding runs, and unbind sets them back to null.
     */
    @BindView(R.id.logo)
    ImageView logoImg;
    @BindView(R.id.phone)
    CustomEditText phoneEt;
    @BindView(R.id.password)
    CustomEditText passwordEt;
    @BindView(R.id.confim_password)
    CustomEditText confirmPasswordEt;
    @BindView(R.id.password_tips)
    CustomTextView tipsTv;
    @BindView(R.id.img_verify_et)
    CustomEditText imgVerifyEt;
    @BindView(R.id.img_verify)
    CustomImageView imgVerify;
    @BindView(R.id.phone_verify_et)
    CustomEditText phoneVerifyEt;
    @BindView(R.id.phone_verify)
    CustomButton phoneVerify;
    @BindView(R.id.confirm)
    CustomButton confirmBt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initData(Bundle bundle, boolean hasSavedInstance) {
        super.initData(bundle, hasSavedInstance);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // refreshImageCode runs here on load and again on every tap of the verification image. The
        // countdown is attached to the SMS button.
        presenter.refreshImageCode();
        presenter.startCountdown(phoneVerify);
    }

    /**
     * Each tap handler logs the same action to both analytics sinks before delegating to the
     * presenter: one takes a category and action pair, the other a flat event name.
     */
    @OnClick(R.id.img_verify)
    void imgVerifyClick(View view) {
        StatisticsManager.getInstance().recordEvent("login", "forgot-password_graphic-code");
        EventAnalytics.onEvent(getApplicationContext(), "login_forgot_password_graphic_code");
        presenter.refreshImageCode();
    }

    @OnClick(R.id.phone_verify)
    void sendSmscodeClick(View view) {
        StatisticsManager.getInstance().recordEvent("login", "forgot-password_sms-code");
        EventAnalytics.onEvent(getApplicationContext(), "login_forgot_password_sms_code");
        presenter.sendSmsCode();
    }

    @OnClick(R.id.confirm)
    void confirmClick(View view) {
        StatisticsManager.getInstance().recordEvent("login", "forgot-password_confirm");
        EventAnalytics.onEvent(getApplicationContext(), "login_forgot_password_confirm");
        presenter.submitSmsCode();
    }

    /**
     * 获取手机号
     */
    @Override
    public String getPhone() {
        // Reads the field live, so the presenter sees whatever is typed at the moment it asks. An
        // empty field gives an empty string.
        return phoneEt.getText().toString();
    }

    /**
     * 获取密码
     */
    @Override
    public String getPassword() {
        return passwordEt.getText().toString();
    }

    /**
     * 获取确认密码
     */
    @Override
    public String getConfirmPassword() {
        return confirmPasswordEt.getText().toString();
    }

    /**
     * 获取图形验证码
     */
    @Override
    public String getImageCode() {
        return imgVerifyEt.getText().toString();
    }

    /**
     * 获取短信验证码
     */
    @Override
    public String getSmsCode() {
        return phoneVerifyEt.getText().toString();
    }

    /**
     * 获取图形验证码控件
     */
    @Override
    public CustomImageView getImageCodeView() {
        // Hands out the widget itself rather than a value, so the presenter can act on the
        // image-code view directly.
        return imgVerify;
    }
}
