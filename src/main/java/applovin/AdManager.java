/*
 * Holds the shared AppLovin MAX state in static fields and starts the SDK. init stores the
 * activity and ad unit ids. Then, on the UI thread, it sets the mediation provider and initialises
 * the SDK. Only after initialisation completes are the interstitial and rewarded ads created,
 * given their listeners and told to load a first ad. NativeAdListener reads activity,
 * nativeAdLoader, nativeAd and nativeAdContainer from here, and clearNativeAdContainer empties
 * that container.
 */
package applovin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class AdManager {

    /**
     * Set by init. NativeAdListener uses it for UI-thread work and to build the container, so init
     * must run before a native ad loads.
     */
    public static Activity activity;

    // Applovin's ad unit ids
    public static String interstitialAdUnitId;
    public static String rewardedAdUnitId;

    public static MaxInterstitialAd interstitialAd;
    public static MaxRewardedAd rewardedAd;

    public static MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad on screen now. NativeAdListener destroys it through nativeAdLoader before
     * storing a newer one.
     */
    public static MaxAd nativeAd;
    public static FrameLayout nativeAdContainer;

    public static void init(Activity activity, String interstitialAdUnitId, String rewardedAdUnitId, boolean showDebugger) {
        AdManager.activity = activity;
        AdManager.interstitialAdUnitId = interstitialAdUnitId;
        AdManager.rewardedAdUnitId = rewardedAdUnitId;
        activity.runOnUiThread(() -> {
            final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
            sdk.setMediationProvider("max");
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public final void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    if (showDebugger) {
                        // Show the MAX Mediation Debugger
                        sdk.showMediationDebugger();
                    }
                    // The ids are read back from the static fields when the callback runs, not
                    // captured from init's arguments.
                    interstitialAd = new MaxInterstitialAd(AdManager.interstitialAdUnitId, AdManager.activity);
                    interstitialAd.setListener(new InterstitialAdListener(interstitialAd));
                    // Load the first ad
                    interstitialAd.loadAd();
                    rewardedAd = MaxRewardedAd.getInstance(AdManager.rewardedAdUnitId, AdManager.activity);
                    rewardedAd.setListener(new RewardedAdListener(rewardedAd));
                    // Load the first rewarded ad
                    rewardedAd.loadAd();
                }
            });
        });
    }

    public static void clearNativeAdContainer() {
        // The field stays null until NativeAdListener builds the container for a loaded native ad.
        // The removal is posted to the main looper because it changes views.
        if (nativeAdContainer != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                nativeAdContainer.removeAllViews();
            });
        }
    }
}
