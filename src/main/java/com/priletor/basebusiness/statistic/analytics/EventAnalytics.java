package com.priletor.basebusiness.statistic.analytics;

import android.content.Context;

import com.priletor.basebusiness.statistic.StatisticsManager;

/**
 * Named analytics events, recorded with the app's other statistics.
 */
public class EventAnalytics {

    public static void onEvent(Context context, String eventId) {
        StatisticsManager.getInstance().recordEvent("analytics", eventId);
    }
}
