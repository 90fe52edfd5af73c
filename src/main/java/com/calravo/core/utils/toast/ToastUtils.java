/*
 * Shows a short toast from any thread by re-posting the call to the main looper. The resource form
 * resolves the text first and then follows the same path.
 */
package com.calravo.core.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread calls; an empty message shows nothing.
 */
public class ToastUtils {

    public static void show(final Context context, final String message) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This second call runs on the main thread, passes the looper test and shows
                    // the toast.
                    show(context, message);
                }
            });
            return;
        }
        // The application context keeps the toast from holding an Activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }
}
