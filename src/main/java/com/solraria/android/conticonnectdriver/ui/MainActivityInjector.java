package com.solraria.android.conticonnectdriver.ui;

import com.solraria.android.conticonnectdriver.alert.DisplayMode;

public final class MainActivityInjector {
    /**
     * Fields are assigned directly. This must run before the activity reads them, or they are
     * still null.
     */
    public static void injectProvider(MainActivity activity, com.f2prateek.rx.preferences2.Preference<DisplayMode> provider) {
        activity.dayNightMode = provider;
    }

    public static void injectDispatcher(MainActivity activity, ViewContainer vc) {
        activity.viewContainer = vc;
    }
}
