/*
 * Initializes the application instance and AppContext, then has the splash screen check for a
 * first launch.
 */
package com.caldenex.expertplus.activitys;

import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertplus.app.MyApplication;

/**
 * 初始化并检测是否是第一次使用
 */
final class SplashInitRunnable implements Runnable {
    final Splash splash;
    SplashInitRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        // Called only for its effect; the returned instance is discarded.
        MyApplication.getInstance();
        AppContext.init();

        splash.checkFirstLaunch();

    }

}
