/*
 * Callback contract for a WeChat login outcome: two status codes plus success and failure methods,
 * each given a platform and a message.
 */
package com.calravo.chuchupai.wxapi.model;

/**
 * 微信登陆回调接口
 */
public interface IWxLoginResult {
    int WX_LOGIN_SUCCESS = 0;//微信登陆成功
    int WX_LOGIN_FAILURE = 1;//微信登陆失败
    //成功
    void onWxLoginSuccess(int platform,String message);
    //失败
    void onWxLoginFailure(int platform,String message);
}
