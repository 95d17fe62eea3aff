// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer:af-android-sdk), which no registry here serves.
// It keeps what the app hands it so a run or a test can read it; nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String appsFlyerUid;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** The device's AppsFlyer id: made once, "millis-random" like the SDK's, then kept. */
    public synchronized String getAppsFlyerUID(Context context) {
        // Kept only in memory, so each process start makes a new id; the SDK stores it across
        // launches.
        if (appsFlyerUid == null) {
            appsFlyerUid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
        }
        return appsFlyerUid;
    }

    /** One logged in-app event with the values it was given. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<LoggedEvent> loggedEvents = new ArrayList<>();
    private final Map<String, Object> additionalData = new HashMap<>();
    private List<String> oneLinkCustomDomains = new ArrayList<>();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean anonymized;
    private boolean started;

    public synchronized void setOneLinkCustomDomain(String... domains) {
        oneLinkCustomDomains = new ArrayList<>(Arrays.asList(domains));
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public synchronized void anonymizeUser(boolean anonymize) {
        anonymized = anonymize;
    }

    /**
     * Sends nothing and never calls the conversion listener, which the SDK calls with conversion
     * data after start.
     */
    public synchronized void start(Context context, String devKey) {
        this.devKey = devKey;
        started = true;
    }

    public synchronized void setAdditionalData(Map<String, Object> data) {
        additionalData.putAll(data);
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(new LoggedEvent(eventName, eventValues == null ? null : new HashMap<>(eventValues)));
    }

    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }

    public synchronized Map<String, Object> getAdditionalData() {
        return new HashMap<>(additionalData);
    }

    public synchronized List<String> getOneLinkCustomDomains() {
        return new ArrayList<>(oneLinkCustomDomains);
    }

    public synchronized String getDevKey() {
        return devKey;
    }

    public synchronized AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public synchronized boolean isAnonymized() {
        return anonymized;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
