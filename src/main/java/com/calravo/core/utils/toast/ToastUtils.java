package com.calravo.core.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; an empty message shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }
}
