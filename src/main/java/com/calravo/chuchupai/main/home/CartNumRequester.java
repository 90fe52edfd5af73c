/*
 * Fetches the cart item count for the signed-in WeChat user and reports it through a Callback.
 * loadCartNum builds the request body with buildParams, runs the call on the io scheduler and
 * hands the result or failure back on the main thread. The Disposable is kept so dispose can stop
 * the request. networkClient and cache are package-visible so CartNumRequesterMembersInjector can
 * set them, and both must be set before loadCartNum runs.
 */
package com.calravo.chuchupai.main.home;

import com.priletor.basebusiness.sign.SignUtils;
import com.priletor.core.channel.ChannelUtils;
import com.priletor.core.network.client.NetworkClient;
import com.priletor.core.data.preference.PreferenceHelper;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.account.session.AccountStore;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.chuchupai.main.domain.CartNumResponse;
import com.calravo.chuchupai.config.AppPrefs;
import com.calravo.chuchupai.utils.DeviceUtils;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.chuchupai.wxapi.domain.UserInfo;
import com.calravo.chuchupai.wxapi.domain.WXUserInfo;
import com.calravo.core.utils.log.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载购物车的数目
 */

public class CartNumRequester {
    private static final String TAG = "CartNumRequester";
    NetworkClient networkClient;
    /**
     * Source of the cached WeChat user JSON that buildParams reads under WX_USER_INFO_KEY.
     */
    PreferenceHelper cache;
    /**
     * Holds only the latest subscription, since each loadCartNum call overwrites it.
     */
    private Disposable disposable;

    /**
     * 加载购物车的数量
     */
    public interface Callback {
        /**
         * Runs on the main thread because of observeOn in loadCartNum.
         */
        void onSuccess(CartNumResponse response);

        void onFailure();
    }

    /**
     * Builds the service for the cart host on each call and returns its cart-count observable.
     */
    private Observable<CartNumResponse> requestCartNum(Map<String, String> params) {
        return networkClient.createService("https://cart.shop.example", IApiService.class).getCartNum(params);
    }


    public void loadCartNum(final Callback callback) {
        Map<String, String> params = buildParams();
        // Returns without subscribing when the service gives no observable.
        if (requestCartNum(params) == null) {
            return;
        }
        // subscribeOn moves the request to the io scheduler, while observeOn moves both consumers
        // to the main thread, so callbacks may touch views.
        disposable = requestCartNum(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<CartNumResponse>() {
            @Override
            public void accept(CartNumResponse cartNumResponse) throws Exception {
                LogUtils.debug(TAG, "request cart num success");
                if (callback != null) {
                    callback.onSuccess(cartNumResponse);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The throwable is not passed to onFailure, so it only reaches the log through
                // printStackTrace.
                LogUtils.warn(TAG, "request cart num failed");
                if (callback != null) {
                    callback.onFailure();
                }
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Returns null when no WeChat user info is cached. Otherwise it collects the request fields,
     * adds the signature entries and serializes the whole map as JSON into the single "data" entry
     * of the returned map.
     */
    private Map<String, String> buildParams() {
        WXUserInfo wxUserInfo = JsonUtils.parseObject(cache.getString("WX_USER_INFO_KEY", ""), WXUserInfo.class);
        if (wxUserInfo == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("channel", ChannelUtils.getChannel());
        map.put("business_type", "cctui");
        map.put("package_name", UiUtils.getAppPackageName());
        map.put("client_version", DeviceUtils.getVersionName(AppApplication.getInstance()));
        map.put("ageGroup", "AG_0to24");
        map.put("client_type", "android");
        map.put("api_version", "v5");
        map.put("imei", DeviceUtils.getDeviceId(AppApplication.getInstance()));
        map.put("gender", "");
        map.put("token", AccountStore.getWxToken());
        map.put("userId", "");
        map.put("subChannel", "dwxk");
        map.put("product_id", "");
        map.put("page_size", "20");
        map.put("rate_type", "0");
        map.put("page", "1");
        map.put("3rd_type", "WEIXIN_UNION_CCT");
        map.put("open_id", wxUserInfo.getOpenid());
        map.put("union_id", wxUserInfo.getUnionid());
        map.put("xingeToken", AppPrefs.getPushToken(AppApplication.getInstance()));
        map.put("third_party", "");
        map.put("method", "cct_goods_cart_tally");
        map.put("original_user_info", JsonUtils.toJson(wxUserInfo));
        UserInfo userInfo = new UserInfo(wxUserInfo);
        map.put("user_info", JsonUtils.toJson(userInfo));
        // Runs after every other field is in place, so SignUtils receives the complete map; its
        // entries are merged into the same map.
        Map<String, String> signMap = SignUtils.getSignParams(map);
        map.putAll(signMap);
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("data", JsonUtils.toJsonObject(map).toJSONString());
        return postMap;
    }

    /**
     * Does nothing when no load has run or the subscription has already ended or been disposed.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
