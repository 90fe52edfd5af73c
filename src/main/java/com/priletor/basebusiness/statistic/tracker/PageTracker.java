/*
 * Pairs start and end calls per key in a shared map of start times. end removes the entry and
 * records the elapsed milliseconds with the statistics manager as "name:duration". Pages and
 * screens use separate key prefixes, so a page name cannot match a screen key.
 */
package com.priletor.basebusiness.statistic.tracker;

import android.app.Activity;

import com.priletor.basebusiness.statistic.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * How long each page and screen stays in front.
 */
public class PageTracker {

    /**
     * Holds one start per key; a second start before the end overwrites the first.
     */
    private static final Map<String, Long> started = new HashMap<>();

    public static void onPageStart(String page) {
        start("page:" + page);
    }

    public static void onPageEnd(String page) {
        end("page:" + page, "page", page);
    }

    public static void onResume(Activity activity) {
        start("screen:" + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        end("screen:" + activity.getClass().getName(), "screen", activity.getClass().getSimpleName());
    }

    private static synchronized void start(String key) {
        started.put(key, System.currentTimeMillis());
    }

    private static synchronized void end(String key, String category, String name) {
        Long start = started.remove(key);
        // An end without a matching start records nothing; a start at 1000 ms and an end at 3500
        // ms records "name:2500".
        if (start != null) {
            StatisticsManager.getInstance().recordEvent(category, name + ":" + (System.currentTimeMillis() - start));
        }
    }
}
