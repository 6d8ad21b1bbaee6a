package com.galdelia.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Galdelia analytics service: it records and logs what it is given.
 */
public class GaldeliaSDK {

    public enum AppStoreType {
        googleplay
    }

    public final String apiKey;
    public AppStoreType appStore;
    public int connectCount;
    public final List<String> events = new ArrayList<>();

    private GaldeliaSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static GaldeliaSDK getInstance(Context context, String apiKey) {
        return new GaldeliaSDK(apiKey);
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void connect() {
        connectCount++;
        Log.d("Galdelia", "connect " + apiKey);
    }

    public void eventWithName(String eventName) {
        events.add(eventName);
        Log.d("Galdelia", "event " + eventName);
    }
}
