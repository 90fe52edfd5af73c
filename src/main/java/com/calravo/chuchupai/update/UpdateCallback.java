package com.calravo.chuchupai.update;

/**
 * 升级信息回调
 */

public interface UpdateCallback {
    /**
     * 有升级信息
     */
    void onUpdateAvailable(UpdateVersionResponse updateData);

    /**
     * 无更新
     */
    void onNoUpdate(UpdateVersionResponse updateData);

    /**
     * 请求失败
     */
    void onRequestFailed();

    /**
     * 网络不可用
     */
    void onNetworkUnavailable();
}
