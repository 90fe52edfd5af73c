package com.priletor.basebusiness.url;

import android.net.Uri;

/**
 * Page behaviour a web page's URL asks for in its query.
 */
public class UrlUtils {

    /**
     * pull_refresh=1 lets the page be pulled down to reload.
     */
    public static boolean isPullRefreshEnabled(String url) {
        return "1".equals(query(url, "pull_refresh"));
    }

    /**
     * The loading progress shows unless show_progress=0.
     */
    public static boolean isShowProgress(String url) {
        return !"0".equals(query(url, "show_progress"));
    }

    /**
     * refresh_type from the query, 0 when absent or not a number; 2 shows the refresh button.
     */
    public static int getRefreshType(String url) {
        try {
            return Integer.parseInt(query(url, "refresh_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String query(String url, String name) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }
}
