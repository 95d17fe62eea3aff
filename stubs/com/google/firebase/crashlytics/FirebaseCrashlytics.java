// Stands in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): no crash server here.
// Recorded exceptions and log messages are kept in memory so a run or a test can read them.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());
    private final List<String> logged = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        logged.add(message);
    }

    public void recordException(Throwable throwable) {
        recorded.add(throwable);
    }

    public List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(recorded);
    }
}
