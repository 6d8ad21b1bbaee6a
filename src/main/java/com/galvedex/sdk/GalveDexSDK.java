/*
 * Holds the SDK's process-wide static state, which is the listener, the init flag, the start
 * activity and the current placement. Placement work goes to PlacementManager and reporting to
 * PlacementReporter. init must run before any open call, because open uses the start activity
 * captured there both as the intent's context and to launch InteractiveAdActivity. Cached
 * placements are read from PlacementManager.placements while holding the PlacementManager class
 * lock. Opening an ad sends url, sk, mode and times as intent extras and records sk as the current
 * placement.
 */
package com.galvedex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.galvedex.sdk.server.dto.PlacementDtoV2;
import com.unity3d.player.UnityPlayer;

import activity.InteractiveAdActivity;
import concurrent.PrefsHelper;
import placement.PlacementManager;
import placement.PlacementReporter;

/**
 * Entry point of the interactive ads: placements through PlacementManager, reports through
 * PlacementReporter, and the interactive ad activity.
 */
public final class GalveDexSDK {

    public interface GalveDexSDKListener {
        void onInitSuccess();

        void onInitFailed(Error error);

        void onPlacementLoadSuccess(String placement);

        void onInteractiveAdsDisplayed(String placement);

        void onInteractiveAdsHidden(String placement, int reason);

        void onUserInteraction(String placement, String error);
    }

    /**
     * Stays null until setListener runs; init only calls it when one is set.
     */
    private static GalveDexSDKListener listener;
    private static boolean sdkInit;
    private static Activity startActivity;
    private static String currentPlacement;

    public static void setListener(GalveDexSDKListener listener) {
        GalveDexSDK.listener = listener;
    }

    public static GalveDexSDKListener getListener() {
        return listener;
    }

    /**
     * Runs in the activity the SDK runs in, which becomes the start activity.
     */
    public static void init(String placement) {
        // Read only once, so later opens keep using this activity even if Unity's current activity
        // changes.
        startActivity = UnityPlayer.currentActivity;
        currentPlacement = placement;
        sdkInit = true;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public static boolean isSDKInit() {
        return sdkInit;
    }

    public static Activity getStartActivity() {
        return startActivity;
    }

    public static String getCurrentPlacement() {
        return currentPlacement;
    }

    /**
     * The id SolvotoSDK.init saved for this user.
     */
    public static String getGAID() {
        // Comes from shared preferences, with null passed as the default for a key that was never
        // saved.
        return PrefsHelper.getString("galveDex_properties", "galveDex_2020_gaid", null);
    }

    public static void loadPlacement(String sk, String vendorId, int width, int height) {
        PlacementManager.loadPlacement(sk, getGAID(), vendorId, width, height);
    }

    public static boolean isPlacementReady(String sk) {
        return getPlacementInCache(sk) != null;
    }

    public static PlacementDtoV2 getPlacementInCache(String sk) {
        // The lock on the PlacementManager class orders this read with other code holding the same
        // monitor; the stored value is cast to PlacementDtoV2.
        synchronized (PlacementManager.class) {
            return (PlacementDtoV2) PlacementManager.placements.get(sk);
        }
    }

    public static void showInteractiveEntrance(Activity activity, String sk, float y, float x, int type) {
        // The coordinates go on as y then x, in the same order this method takes them.
        PlacementManager.showPlacement(activity, sk, y, x);
    }

    public static void reportPlacementEvent(String sk, String creativeId, String event, String gaid) {
        PlacementReporter.report(sk, creativeId, event, gaid);
    }

    /**
     * Opens the placement's link in the interactive ad activity; the caller reports the click.
     */
    public static void openInteractiveAdsWithoutReport(String sk, int mode, int times) {
        PlacementDtoV2 placement = getPlacementInCache(sk);
        // For an sk with no cached placement, nothing opens.
        if (placement != null) {
            open(placement.getLink(), sk, mode, times);
        }
    }

    public static void openInteractiveAds(String sk, int width, int height) {
        // The click is reported only for a cached placement, and only after the activity start has
        // been requested; GalveDexTest checks that an unknown sk queues no report.
        if (isPlacementReady(sk)) {
            openInteractiveAdsWithoutReport(sk, 0, 1);
            reportPlacementEvent(sk, "", "click", getGAID());
        }
    }

    public static void openUrl(String url, int width, String readableName, int height) {
        // readableName fills the sk slot, so it becomes both the intent's sk extra and the current
        // placement; mode 0 and times 1 match openInteractiveAds.
        open(url, readableName, 0, 1);
    }

    private static void open(String url, String sk, int mode, int times) {
        // Updated before the intent goes out, so getCurrentPlacement already names this ad while
        // the activity starts.
        currentPlacement = sk;
        Intent intent = new Intent(startActivity, InteractiveAdActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("sk", sk);
        intent.putExtra("mode", mode);
        intent.putExtra("times", times);
        startActivity.startActivity(intent);
    }
}
