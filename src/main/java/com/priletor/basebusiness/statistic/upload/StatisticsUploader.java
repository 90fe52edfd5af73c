package com.priletor.basebusiness.statistic.upload;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the events the statistics manager releases and writes them to the app's statistics log
 * (files/statistics.log), one line each.
 */
public class StatisticsUploader {

    private static final List<String> pending = new ArrayList<>();

    public static synchronized void enqueue(List<String> events) {
        pending.addAll(events);
    }

    public static synchronized void upload(Context context) {
        if (pending.isEmpty()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(context.getFilesDir(), "statistics.log"), true);
            for (String event : pending) {
                writer.write(event);
                writer.write('\n');
            }
            pending.clear();
        } catch (IOException ignored) {
            // kept for the next upload
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
