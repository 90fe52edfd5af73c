package com.priletor.basebusiness.statistic;

import com.priletor.basebusiness.statistic.upload.StatisticsUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the events recorded while the app runs; release hands them to the uploader.
 */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private final List<String> events = new ArrayList<>();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * One user action within a page or feature.
     */
    public void recordEvent(String category, String action) {
        add("event", category, action);
    }

    /**
     * One click on a named control.
     */
    public void onEvent(String category, String label) {
        add("click", category, label);
    }

    public void onAppStart() {
        add("app", "start", "");
    }

    public synchronized void release() {
        StatisticsUploader.enqueue(events);
        events.clear();
    }

    private synchronized void add(String type, String category, String name) {
        events.add(System.currentTimeMillis() + "\t" + type + "\t" + category + "\t" + name);
    }
}
