package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin MAX ad service's SDK: initialization calls back at once.
 */
public class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public String mediationProvider;

    public boolean mediationDebuggerShown;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * Only sets a flag here, whereas the real SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        mediationDebuggerShown = true;
    }
}
