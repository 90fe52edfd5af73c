/*
 * Fetches splash ad metadata from the API, downloads the newest ad image through DownloadManager,
 * and later draws the cached image behind a view. The cache index is a preference long that maps a
 * key such as "ad_splash_second_id" to a DownloadManager id, with -1 meaning none. The
 * AdvertiseInfo JSON travels as the download request's description. Later checks (display window,
 * keep time, id match) parse it back from the DownloadManager row, and only for downloads with
 * STATUS_SUCCESSFUL. The flow runs fetchSplashAd, then requestAdData, then downloadLatestAd, then
 * downloadSplashImage, whose onComplete records the new id.
 */
package com.calravo.chuchupai.ad;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.priletor.basebusiness.sign.SignUtils;
import com.priletor.core.network.client.NetworkClient;
import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.R;
import com.calravo.chuchupai.ad.domain.AdvertiseInfo;
import com.calravo.chuchupai.ad.domain.AdvertiseResponse;
import com.calravo.chuchupai.business.repository.IApiService;
import com.calravo.chuchupai.download.sdm.DownloadHelper;
import com.calravo.chuchupai.download.sdm.listener.DownloadListener;
import com.calravo.chuchupai.utils.ImageUtils;
import com.calravo.chuchupai.utils.JsonUtils;
import com.calravo.chuchupai.utils.UiUtils;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.prefs.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashAdManager {

    /**
     * Every download targets this one name inside the splash directory.
     */
    public static String splashFileName="splash.png"; //splash缓存的名字

    private Context context;
    private final DownloadHelper downloader;
    private final NetworkClient apiClient;
    private String tag=SplashAdManager.class.getSimpleName();

    public SplashAdManager(Context context) {
        this.context = context;
        downloader = DownloadHelper.builder() //下载包装的构建器
                .init(context) //初始化context
                .setMimeFilter("image/jpeg"); //设置MIME筛选类型
        apiClient = AppHolder.getInstance().getNetworkClient();
    }

    /**
     * Returns the download id stored for key, or -1 when none is stored. -1 is the sentinel that
     * hasCache tests.
     */
    public long getLongPreference(String key){
        return PreferenceUtils.getLong(context,key,-1L);
    }

    /**
     * Returns true only when a cached image was decoded and set on view. If decoding fails, the
     * entry is evicted, so the next call reports no cache instead of retrying the broken file.
     */
    public boolean showCachedSplash(String key, View view) {
        boolean hasCached = true;
        if(hasCache(key)){
            hasCached = loadSplashBackground(view
                    ,getLongPreference(key));

            if(!hasCached){
                removeCache(key);
            }
        }else{
            hasCached = false;
        }

        return hasCached;
    }

    public void saveLongPreference(String key,long value){
        PreferenceUtils.putLong(context,key,value);
    }

    /**
     * DownloadManager.remove deletes both the download row and its file. The preference entry is
     * removed afterwards, so hasCache(key) then returns false.
     */
    public void removeCache(String key){
        if(hasCache(key)) {
            downloader.getDownloadManager().remove(getLongPreference(key));
            PreferenceUtils.remove(context,key);
        }
    }

    public boolean hasCache(String key){
        return getLongPreference(key) != -1;
    }

    /**
     * True only when an id is stored, its download succeeded, and the current time lies inside the
     * ad's start/end window. An expired ad is evicted as a side effect.
     */
    public boolean isSplashValid(String key){
        return hasCache(key) && isInDisplayPeriod(getLongPreference(key), key);
    }

    /**
     * Two decode passes are used. The first reads only the image dimensions; ImageUtils then
     * derives sampling options for the view; the second decodes a scaled bitmap. On any exception,
     * or if no drawable results, the view falls back to R.drawable.splash_background. The return
     * value is true only when a bitmap was produced.
     */
    public boolean loadSplashBackground(View view, long downloadId){

        boolean isGetSplashBackground = false;

        try{
            String path =  downloader.getDownloadPath(downloadId);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills outWidth/outHeight without allocating
            // pixels, and its return value is null by design.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options = ImageUtils.calculateSampleOptions(view,options);

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            Drawable drawable = UiUtils.bitmapToDrawable(bitmap);

            if(null == drawable){
                view.setBackgroundResource(R.drawable.splash_background);
                isGetSplashBackground = false;
            } else {
                view.setBackgroundDrawable(drawable);
            }

            isGetSplashBackground = bitmap != null;

        }catch (Exception e){
            LogUtils.error(e.getMessage());
            view.setBackgroundResource(R.drawable.splash_background);
            isGetSplashBackground = false;
        }

        return isGetSplashBackground;
    }

    /**
     * Returns the string in column for the download's row, or null when no row matches. The
     * finally block closes the cursor even on the early return.
     */
    public String queryDownloadColumn(DownloadManager downloadManager,long downloadId,String column){
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Defaults to 1 unless the download succeeded and its description parses to an AdvertiseInfo,
     * in which case the ad's keep_time is returned.
     */
    public int getKeepTime(long downloadId){
        DownloadManager downloadManager = downloader.getDownloadManager();
        int keepTime = 1;
        if (getDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
            String description = queryDownloadColumn(downloader.getDownloadManager(),downloadId,DownloadManager.COLUMN_DESCRIPTION);
            AdvertiseInfo adInfo = JSON.parseObject(description, AdvertiseInfo.class);
            if(adInfo != null){
                keepTime = adInfo.getKeep_time();
            }
        }

        return keepTime;
    }

    public int getDownloadStatus(DownloadManager downloadManager, long id) {
        return queryDownloadInt(downloadManager, id, DownloadManager.COLUMN_STATUS);
    }

    /**
     * Returns -1 when no row matches; -1 never equals STATUS_SUCCESSFUL, so callers treat a
     * missing row as not downloaded.
     */
    private int queryDownloadInt(DownloadManager downloadManager, long id, String column) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column);
                return cursor.getInt(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public AdvertiseInfo getAdInfo(long downloadId){
        DownloadManager downloadManager = downloader.getDownloadManager();
        if (getDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
            String description = queryDownloadColumn(downloader.getDownloadManager(),downloadId,DownloadManager.COLUMN_DESCRIPTION);
            return JSON.parseObject(description, AdvertiseInfo.class);
        }

        return null;
    }

    /**
     * True only for a successful download whose stored AdvertiseInfo carries adId. Any other
     * status returns false without parsing.
     */
    public boolean isAdIdMatch(long downloadId,int adId ){
        DownloadManager downloadManager = downloader.getDownloadManager();
        if (getDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
            String description = queryDownloadColumn(downloader.getDownloadManager(),downloadId,DownloadManager.COLUMN_DESCRIPTION);
            AdvertiseInfo adInfo = JSON.parseObject(description, AdvertiseInfo.class);
            return adInfo.getId() == adId;
        }

        return false;
    }

    /**
     * Times are compared in whole seconds, and both boundaries count as inside the window. For
     * example, with start_time 900 and end_time 1200: now 1000 gives true; now 800 gives false and
     * keeps the cache for later; now 1300 evicts the cache and gives false.
     */
    public boolean isInDisplayPeriod(long downloadId,String key){

        DownloadManager downloadManager = downloader.getDownloadManager();

        if (getDownloadStatus(downloadManager, downloadId) != DownloadManager.STATUS_SUCCESSFUL) {
            return false;
        }

        String description = queryDownloadColumn(downloader.getDownloadManager(),downloadId,DownloadManager.COLUMN_DESCRIPTION);
        AdvertiseInfo adInfo = JSON.parseObject(description, AdvertiseInfo.class);
        long currentTime = System.currentTimeMillis()/1000;
        if(currentTime < adInfo.getStart_time()){
            return false;
        }else if(currentTime > adInfo.getEnd_time()){
            removeCache(key);
            return false;
        }

        return true;
    }

    /**
     * The request runs on the io scheduler and the result is handled on the main thread. A
     * response is acted on only when status is 0 and data is present. Failures are just logged,
     * leaving any existing cache untouched.
     */
    public void fetchSplashAd(final Context context) {

        requestAdData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvertiseResponse>() {
                    @Override
                    public void accept(AdvertiseResponse response) throws Exception {
                        if (response == null || response.getStatus() != 0 || response.getData() == null) {
                            return;
                        }
                        LogUtils.debug(tag,"request advertiseindo success");
                        downloadLatestAd(response, context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.info(tag,"request advertise data failed");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Only the last entry of animation_list is considered. If the download stored under the key
     * already carries that ad's id, nothing happens. Otherwise the old cache is evicted and a new
     * download is enqueued.
     */
    private void downloadLatestAd(AdvertiseResponse response,Context context){


        if (CollectionUtils.isEmpty(response.getData().getAnimation_list())) {
            return;
        }
        LogUtils.debug(tag,"ad data is valid , start download");
        List<AdvertiseInfo> secondAd = response.getData().getAnimation_list();
        int size = response.getData().getAnimation_list().size();

        String key = "ad_splash_second_id";

        if (size == 0) {
            return;
        }

        //检查本地是否已缓存最新的广告图片
        boolean include = hasCache(key) && isAdIdMatch(getLongPreference(key), secondAd.get(secondAd.size()-1).getId());

        LogUtils.debug(tag,"check local exist || include :" + include);

        if (!include) {

            //先将之前的缓存文件清除
            removeCache(key);

        }

        //本地没有最新的广告图片时，下载最新的广告图片
        if (!include) {
            try {
                downloadSplashImage(context, secondAd.get(secondAd.size()-1), key);
            } catch (Exception e) {
                LogUtils.warn("download ad error");
            }
        }
    }

    /**
     * SignUtils signs the plain params, and the signature is added as a JSON string under
     * "client". buildAdParams returns a fresh map on each call, so this map is separate from the
     * unsigned one sent alongside it.
     */
    private Map<String, String> buildSignedParams() {
        Map<String, String> params = buildAdParams();
        String signedClient = JsonUtils.toJsonObject(SignUtils.getSignParams(params)).toJSONString();

        params.put("client", signedClient);

        return params;
    }

    /**
     * Serializing the whole AdvertiseInfo into the request description is what lets the getters
     * above read start/end time, keep time and id back later.
     */
    private void downloadSplashImage(Context context, AdvertiseInfo info, String key) {

        if (info == null || info.getImg_url() == null) {
            return;
        }

        LogUtils.debug(tag,"real start download picture");

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getImg_url()));
        request.setDescription(JsonUtils.toJson(info));
        request.setDestinationUri(Uri.fromFile(new File(getSplashDir(), splashFileName)));
        // Ads flagged only-Wi-Fi are restricted to Wi-Fi; otherwise DownloadManager's default
        // network types apply.
        if (info.isOnlyWifi()) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);

        LogUtils.info("Uri-->" + Uri.fromFile(new File(getSplashDir(), info.getId() + ".png")));
        downloader.setMimeFilter("image/jpeg").enqueue(new DownloadListener(){

            @Override
            public void onProgress(long downloadId, int downloadedBytes, int totalBytes,
                                    int notifyStatus) {
                LogUtils.debug(tag,"picture is downloading");
            }

            @Override
            public void onComplete(long downloadId) {
                LogUtils.debug(tag,"picture is downloaded completed || downloadId:" + downloadId);
                try {
                    if (hasCache(key)) {
                        removeCache(key);
                    }
                    saveLongPreference(key, downloadId);
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }

            }

            @Override
            public void onFailed(long downloadId, String reason) {
                LogUtils.debug(tag,"picture is downloaded completed || downloadId:" + downloadId + "||failed reason:" +reason);
            }
        }, request);
    }

    /**
     * Creates the "splash" directory under the app cache path when it does not exist as a
     * directory.
     */
    private File getSplashDir() {
        File file = new File(com.calravo.core.utils.file.FileUtils.getCacheDirPath(AppApplication.getAppContext()) + "splash");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Request advertisement data from net
     * <p>
     * run in asynchronous scenes
     */
    public Observable<AdvertiseResponse> requestAdData() {
        // Both the plain params and the signed params are sent to getAdDataInfo.
        return apiClient.createService("https://api.shop.example/", IApiService.class).getAdDataInfo(buildAdParams(), buildSignedParams());
    }


    /**
     * Fixed query that selects the "animation" function of the "downloads" module.
     */
    private Map<String, String> buildAdParams() {
        Map<String, String> params = new HashMap<>();
        params.put("module", "downloads");
        params.put("function", "animation");
        return params;
    }

}
