/*
 * ARouter interceptor that sees each routing request before navigation, keeping the context given
 * to init for preference reads. Both branches of process call onContinue, so navigation always
 * proceeds, including for the two login paths matched by exact string.
 */
package com.calravo.chuchupai.business.router;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.calravo.core.utils.prefs.SharedPrefsUtils;

/**
 * 登录拦截器
 */

public class UnLoginInterceptor implements IInterceptor {

    private Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Paths must match exactly, so a trailing slash or different letter case falls into the
        // other branch.
        if ("/user/wx/login".equals(postcard.getPath()) || "/user/login".equals(postcard.getPath())) {
            callback.onContinue(postcard);
        } else {
            SharedPrefsUtils.getString(context, "token", "");
            SharedPrefsUtils.getString(context, "wx_token", "");
            callback.onContinue(postcard);
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing UnLoginInterceptor to be
     * created.
     */
    public class UnLoginException extends Exception {

        private static final long serialVersionUID = 2816327981795634472L;

        public UnLoginException() {

        }

        public UnLoginException(String detailMessage) {
            super(detailMessage);
        }

        public UnLoginException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public UnLoginException(Throwable throwable) {
            super(throwable);
        }

        /**
         * The four-argument Exception constructor exists on Android only from API 24, and the
         * annotation limits callers to that level.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        public UnLoginException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
            super(message, cause, enableSuppression, writableStackTrace);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
