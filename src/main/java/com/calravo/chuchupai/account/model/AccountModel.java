/*
 * Sends the account screens' requests through an IApiService that networkClient creates for
 * API_HOST: password login, image code, SMS code and password reset. Each call fills a parameter
 * map, signs it with SignUtils, and passes both the signature params and the map to the API. It
 * then subscribes through toSubscribe with one consumer for success and one for failure, each
 * forwarding to the matching AccountCallback method. The image and SMS requests share this
 * instance's verifyKey, so the SMS request must come from the same instance that fetched the image
 * code.
 */
package com.calravo.chuchupai.account.model;

import com.calravo.chuchupai.account.domain.UserResponse;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.core.utils.crypto.EncryptUtils;
import com.priletor.basebusiness.mvp.BaseNetworkPresenter;
import com.priletor.basebusiness.mvp.MvpContract;
import com.priletor.basebusiness.sign.SignUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The account requests of the login and password screens: login, image code, SMS code and
 * password reset. Each answer reaches the callback on the main thread.
 */
public class AccountModel extends BaseNetworkPresenter<AccountModel.AccountCallback, UserResponse> {

    private static final String API_HOST = "https://api.shop.example/";

    /**
     * Ties the image code the server draws to the SMS request that quotes it.
     */
    private final String verifyKey = UUID.randomUUID().toString();

    /**
     * Success methods receive the whole UserResponse; login failure gets only the error message,
     * which may be null, while the other failures get the Throwable.
     */
    public interface AccountCallback extends MvpContract.LoadingView<UserResponse> {
        void onLoginSuccess(UserResponse userResponse);

        void onLoginFailure(String errorMsg);

        void onImageCodeSuccess(UserResponse userResponse);

        void onImageCodeFailure(Throwable t);

        void onSmsCodeSuccess(UserResponse userResponse);

        void onSmsCodeFailure(Throwable t);

        void onResetSuccess(UserResponse userResponse);

        void onResetFailure(Throwable t);
    }

    /**
     * Password login; password arrives encrypted.
     */
    public void login(String phone, String password, String smsCode, String inviteCode,
                      String provider, String source, String type) {
        // A HashMap accepts null values, so a missing smsCode or inviteCode goes in as null; the
        // password is used exactly as the caller passes it.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("sms_code", smsCode);
        params.put("invite_code", inviteCode);
        params.put("provider", provider);
        params.put("source", source);
        params.put("type", type);
        // The signature is computed from the finished map, so every parameter must be put before
        // this call.
        toSubscribe(api().requestLogin(SignUtils.getSignParams(params), params), new Consumer<UserResponse>() {
            @Override
            public void accept(UserResponse response) {
                mModelCallback.onLoginSuccess(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mModelCallback.onLoginFailure(throwable.getMessage());
            }
        });
    }

    public void requestImageCode() {
        Map<String, String> params = new HashMap<>();
        // Only the key is sent; the server's image answer comes back through onImageCodeSuccess.
        params.put("verify_key", verifyKey);
        toSubscribe(verify("image", params), new Consumer<UserResponse>() {
            @Override
            public void accept(UserResponse response) {
                mModelCallback.onImageCodeSuccess(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mModelCallback.onImageCodeFailure(throwable);
            }
        });
    }

    public void requestSmsCode(String phone, String imageCode) {
        Map<String, String> params = new HashMap<>();
        // Must be the key sent with requestImageCode on this same instance; a new AccountModel has
        // a new key.
        params.put("verify_key", verifyKey);
        params.put("phone", phone);
        params.put("image_code", imageCode);
        toSubscribe(verify("sms", params), new Consumer<UserResponse>() {
            @Override
            public void accept(UserResponse response) {
                mModelCallback.onSmsCodeSuccess(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mModelCallback.onSmsCodeFailure(throwable);
            }
        });
    }

    /**
     * Sets a new password, sent encrypted the way login sends it.
     */
    public void resetPassword(String phone, String password, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The plain password is encrypted here, before it enters the map that gets signed.
        params.put("password", EncryptUtils.encrypt(password));
        params.put("sms_code", smsCode);
        toSubscribe(api().requestResetPassword(SignUtils.getSignParams(params), params), new Consumer<UserResponse>() {
            @Override
            public void accept(UserResponse response) {
                mModelCallback.onResetSuccess(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mModelCallback.onResetFailure(throwable);
            }
        });
    }

    /**
     * type picks the verify kind ("image" or "sms" in this class), and the map is signed the same
     * way login's is.
     */
    private Observable<UserResponse> verify(String type, Map<String, String> params) {
        return api().requestVerify(type, SignUtils.getSignParams(params), params);
    }

    /**
     * Builds the service from the inherited networkClient on each call.
     */
    private IApiService api() {
        return networkClient.createService(API_HOST, IApiService.class);
    }
}
