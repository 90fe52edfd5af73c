/*
 * Declares the HTTP endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable, so a request is only sent when it is subscribed. Relative paths resolve against the
 * base URL of whichever Retrofit instance creates the service. Most POST calls are form-encoded
 * and take two maps: @QueryMap entries go into the URL query string and @FieldMap entries into the
 * form body. Retrofit rejects a null map, or a null key or value, in either map.
 */
package com.calravo.chuchupai.business.repository;

import com.calravo.chuchupai.account.domain.LoginResponse;
import com.calravo.chuchupai.account.domain.UserResponse;
import com.calravo.chuchupai.ad.domain.AdvertiseResponse;
import com.calravo.chuchupai.domain.ClearCacheData;
import com.calravo.chuchupai.domain.PermissionResponse;
import com.calravo.chuchupai.home.model.HomeResponse;
import com.calravo.chuchupai.main.domain.CartNumResponse;
import com.calravo.chuchupai.main.domain.SettingsResponse;
import com.calravo.chuchupai.update.UpdateVersionResponse;
import com.calravo.chuchupai.upload.UploadImageResponse;
import com.calravo.chuchupai.wxapi.domain.AccessToken;
import com.calravo.chuchupai.wxapi.domain.WXUserInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IApiService {

    // 用户授权信息刷新
    @FormUrlEncoded
    @POST("user/authorize")
    Observable<PermissionResponse> queryPermission(@QueryMap Map<String, String> params, @FieldMap Map<String, String> maps);

    /**
     * Returns LoginResponse rather than the UserResponse used by user/login below, so the two
     * login calls are read through different types.
     */
    @FormUrlEncoded
    @POST("Home/api/login")
    Observable<LoginResponse> uploadWxUserInfo(@QueryMap Map<String, String> params, @FieldMap Map<String, String> maps);

    //上传手机号
    @FormUrlEncoded
    @POST("friend/phone/set")
    Observable<Object> uploadPhoneNum(@QueryMap Map<String, String> params, @FieldMap Map<String, String> maps);

    // 更新
    @FormUrlEncoded
    @POST("Home/api/upgrade")
    Observable<UpdateVersionResponse> updateApp(@QueryMap Map<String, String> params, @FieldMap Map<String, String> maps);

    //获取公共配置项
    @FormUrlEncoded
    @POST("Home/api/settings")
    Observable<SettingsResponse> requestSettings(@QueryMap Map<String, String> params, @FieldMap Map<String, String> maps);

    //上传图片
    @Multipart
    @POST
    Observable<UploadImageResponse> uploadImages(@Url String url, @PartMap Map<String, String> parts, @Part MultipartBody.Part imageFiles);

    //获取购物车中商品数量
    @FormUrlEncoded
    @POST("api.php")
    Observable<CartNumResponse> getCartNum(@FieldMap Map<String, String> params);

    //获取首页Tab数据
    @FormUrlEncoded
    @POST("youxuanguwen/v1/tab")
    Observable<HomeResponse> requestHomeTabData(@QueryMap Map<String, String> params, @FieldMap Map<String, String> maps);

    //获取广告界面信息
    @FormUrlEncoded
    @POST("home/api/animation")
    Observable<AdvertiseResponse> getAdDataInfo(@QueryMap Map<String, String> params, @FieldMap Map<String, String> maps);

    /**
     * GET requests have no form body, so every value goes in the query map.
     */
    @GET("sns/oauth2/access_token")
    Observable<AccessToken> getAccessToken(@QueryMap Map<String, String> params);

    @GET("sns/userinfo")
    Observable<WXUserInfo> getWxUserInfo(@QueryMap Map<String, String> params);

    /**
     * Takes no arguments, so the fixed path always fetches the same static JSON, parsed as
     * ClearCacheData.
     */
    @GET("static/yxgw/yxgw_version.json")
    Observable<ClearCacheData> getH5Version();

    /**
     * fileName fills {fileName} and queryStr becomes v, so "a.json" with "2" requests
     * Public/app/a.json?v=2. Returning a String requires a converter that produces strings.
     */
    @GET("Public/app/{fileName}")
    Observable<String> getMsDomainConfig(@Path("fileName") String fileName, @Query("v") String queryStr);

    //----------------------------------------------------- 登录/注册 begin --------------------------------------------

    @FormUrlEncoded
    @POST("user/login")
    Observable<UserResponse> requestLogin(@QueryMap Map<String, String> params
            , @FieldMap Map<String, String> maps);

    /**
     * type fills {type}, so type "x" posts to verify/x/get. Retrofit URL-encodes the value before
     * inserting it.
     */
    @FormUrlEncoded
    @POST("verify/{type}/get")
    Observable<UserResponse> requestVerify(@Path("type") String type
            , @QueryMap Map<String, String> params
            , @FieldMap Map<String, String> maps);

    @FormUrlEncoded
    @POST("user/password/update")
    Observable<UserResponse> requestResetPassword(@QueryMap Map<String, String> params
            , @FieldMap Map<String, String> maps);

    //----------------------------------------------------- 登录/注册 end --------------------------------------------

}
