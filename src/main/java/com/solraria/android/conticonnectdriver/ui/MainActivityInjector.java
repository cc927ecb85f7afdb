/*
 * Assigns a MainActivity's display-mode preference and view container straight into its fields,
 * replacing any earlier value; neither method checks its arguments.
 */
package com.solraria.android.conticonnectdriver.ui;

import com.solraria.android.conticonnectdriver.alert.DisplayMode;

public final class MainActivityInjector {
    public static void injectDayNightMode(MainActivity activity, com.f2prateek.rx.preferences2.Preference<DisplayMode> dayNightMode) {
        activity.dayNightMode = dayNightMode;
    }

    public static void injectViewContainer(MainActivity activity, ViewContainer viewContainer) {
        activity.viewContainer = viewContainer;
    }
}
