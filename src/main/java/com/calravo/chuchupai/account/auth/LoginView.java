/*
 * Contract that gives a login presenter the entered phone number and password.
 */
package com.calravo.chuchupai.account.auth;

import com.priletor.basebusiness.mvp.MvpContract;

/**
 * 电话号码和密码输入
 */
public interface LoginView extends MvpContract.BaseView{
    String getPhone();

    String getPassword();
}
