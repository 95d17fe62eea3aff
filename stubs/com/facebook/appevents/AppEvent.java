// Stand-in for the Facebook SDK's AppEvent (com.facebook.android:facebook-core): one logged app event.
package com.facebook.appevents;

public class AppEvent {
    private final String name;

    public AppEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
