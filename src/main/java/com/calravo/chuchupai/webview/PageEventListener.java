package com.calravo.chuchupai.webview;

import com.calravo.chuchupai.domain.ShareData;

/**
 * What a page asks of the screen that shows it.
 */
public interface PageEventListener {

    void showShareButton(ShareData shareData);

    void setWebContainerFlag(String flag);

    void refresh();

    void openNewPage(String url);

    String getModuleName();
}
