/*
 * Brings up the app's shared pieces when the application is created, in this order: the static
 * instance, AppHolder, the router, the image loader, then the activity injector. Route tables are
 * pushed into LogisticsCenter by reflection before ARouter.init runs. The injector built from
 * AppComponent is handed to dagger.android through activityInjector().
 */
package com.calravo.chuchupai;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchupai.di.AppComponent;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.log.LogUtils;

import java.lang.reflect.Method;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

/**
 * The application: builds what the app shares, the router with its route tables, the image
 * pipeline and the injection graph.
 */
public class AppApplication extends Application implements HasActivityInjector {

    /**
     * Route tables, registered the way ARouter's register plugin does, since no dex files are
     * scanned for them.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"
    };

    private static AppApplication instance;

    private DispatchingAndroidInjector<Activity> activityInjector;

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // AppHolder must exist before any injection, since AppComponent's preference and network
        // providers read AppHolder.getInstance() on each get.
        AppHolder.init(this);
        initRouter();
        ImageLoader.getInstance().init(this);
        // Until this assignment runs, activityInjector() returns null.
        activityInjector = AppComponent.create(this).activityInjector();
    }

    private void initRouter() {
        try {
            // register is looked up by name with one String parameter and called with a null
            // receiver, so it must be static; setAccessible lets the call go through even if the
            // method is not public.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (Exception e) {
            LogUtils.error("route tables not registered", e);
        }
        // Runs even when registration failed.
        ARouter.init(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }
}
