package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * STAND-IN for Firebase Crashlytics, an outside crash-reporting service that no registry serves
 * (and that needs the project's google-services.json). Only the members the app calls: collection
 * can be turned on, and while it is on each logged line goes to android.util.Log under the tag
 * "Crashlytics" instead of to the service.
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Applies at once and lives only in memory, whereas Crashlytics persists this setting
        // across app runs.
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) {
            Log.i("Crashlytics", message);
        }
    }
}
