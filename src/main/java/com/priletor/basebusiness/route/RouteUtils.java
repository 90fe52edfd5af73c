package com.priletor.basebusiness.route;

import java.util.HashMap;
import java.util.Map;

/**
 * The route path that opens a page template.
 */
public class RouteUtils {

    public static final String WEB_PAGE_PATH = "/web/page";

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("WEB", WEB_PAGE_PATH);
        ROUTES.put("HOME", "/home/");
        ROUTES.put("CCT_HOME", "/home/");
    }

    /**
     * The path for template, or "" when no page has it.
     */
    public static String getRoutePath(String template) {
        return getRoutePath(template, "");
    }

    public static String getRoutePath(String template, String defaultPath) {
        String path = template == null ? null : ROUTES.get(template);
        return path == null ? defaultPath : path;
    }
}
