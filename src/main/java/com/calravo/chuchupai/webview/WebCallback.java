package com.calravo.chuchupai.webview;

import com.alibaba.fastjson.JSONObject;

/**
 * Told when the page has loaded, with its url and title.
 */
public interface WebCallback {

    void onPageFinished();

    void onPageInfo(JSONObject pageInfo);
}
