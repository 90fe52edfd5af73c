/*
 * Supplies MainView for the main screen's dependency graph by returning the MainActivity itself.
 */
package com.calravo.chuchupai.main.module;

import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.main.mvp.MainView;

import dagger.Module;
import dagger.Provides;

/**
 * 主页的模块
 */
@Module
public class MainActivityModule {
    @Provides
    MainView provideMainView(MainActivity activity) {
        return activity;
    }
}
