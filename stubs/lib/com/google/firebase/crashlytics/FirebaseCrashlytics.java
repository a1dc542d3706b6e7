// Stand-in for Firebase Crashlytics: a crash reporter that records nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
    }

    public void setCustomKey(String key, boolean value) {
    }

    public void setCustomKey(String key, int value) {
    }

    /**
     * Drops it; the real one reports it as non-fatal.
     */
    public void recordException(Throwable throwable) {
    }
}
