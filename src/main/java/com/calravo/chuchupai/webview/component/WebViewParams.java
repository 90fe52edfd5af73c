package com.calravo.chuchupai.webview.component;

import java.io.Serializable;

/**
 * How a web page is shown: its url and title, whether it is a main tab page, whether it draws under
 * the status bar, whether the top bar shows, its module and JavaScript to run once loaded.
 */
public class WebViewParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private boolean mainWeb;
    private boolean coverStatusBar;
    private boolean showTopBar = true;
    private String moduleName;
    private String runJs;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMainWeb() {
        return mainWeb;
    }

    public void setMainWeb(boolean mainWeb) {
        this.mainWeb = mainWeb;
    }

    public boolean isCoverStatusBar() {
        return coverStatusBar;
    }

    public void setCoverStatusBar(boolean coverStatusBar) {
        this.coverStatusBar = coverStatusBar;
    }

    public boolean isShowTopBar() {
        return showTopBar;
    }

    public void setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getRunJs() {
        return runJs;
    }

    public void setRunJs(String runJs) {
        this.runJs = runJs;
    }
}
