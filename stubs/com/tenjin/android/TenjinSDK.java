package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tenjin analytics service: it records and logs what it is given.
 */
public class TenjinSDK {

    public enum AppStoreType {
        googleplay
    }

    public final String apiKey;
    public AppStoreType appStore;
    public int connectCount;
    public final List<String> events = new ArrayList<>();

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Builds a new instance on each call, unlike Tenjin, which returns one shared instance.
     */
    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void connect() {
        connectCount++;
        Log.d("Tenjin", "connect " + apiKey);
    }

    public void eventWithName(String eventName) {
        events.add(eventName);
        Log.d("Tenjin", "event " + eventName);
    }
}
