package com.solvoto.solvoto_android_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvedex.sdk.GalveDexSDK;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.reward.FixedRewardService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import applovin.AdManager;
import applovin.RewardedAdListener;
import concurrent.BackgroundExecutor;
import concurrent.PrefsHelper;
import tenjin.TenjinHolder;
import galvedex.GalveDexAdManager;
import placement.PlacementManager;
import placement.PlacementReporter;
import settings.Settings;
import user.UserHolder;

/**
 * Plays the Unity game's part: the SDK's static state is cleared, a game activity starts, and the
 * game calls SolvotoSDK.init as a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected ActivityController<Activity> game;
    protected Activity activity;
    protected SolvotoUser user;

    @Before
    public void startGame() {
        PrefsHelper.context = null;
        UserHolder.currentUser = null;
        Settings.pieceCount = 6;
        FixedRewardService.lastResult = null;
        FixedRewardService.currentResult = null;
        AdManager.interstitialAd = null;
        AdManager.rewardedAd = null;
        AdManager.nativeAd = null;
        AdManager.nativeAdContainer = null;
        RewardedAdListener.pendingWebOpen = 0;
        TenjinHolder.instance = null;
        GalveDexAdManager.listener = null;
        GalveDexAdManager.placementName = null;
        GalveDexSDK.setListener(null);
        PlacementManager.placements.clear();
        PlacementManager.loadStates.clear();
        PlacementManager.overlays.clear();
        PlacementManager.imageViews.clear();
        PlacementReporter.reportedKeys.clear();
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        UnityPlayer.currentActivity = activity;
        user = SolvotoSDK.init("com.example.game", "1.0.0", true);
    }

    /**
     * The messages the SDK sent to the game, as "object.method(message)".
     */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Returns an id whose hash has the given bit set or clear: the user groups of divide1 to divide3.
     */
    protected static String idWithHashBit(int bit, boolean set) {
        for (int i = 0; ; i++) {
            String id = "user" + i;
            if (((id.hashCode() & bit) != 0) == set) {
                return id;
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void awaitBackground() throws InterruptedException {
        ThreadPoolExecutor executor = BackgroundExecutor.executor;
        long end = System.currentTimeMillis() + 10000;
        // A worker is briefly neither active nor queued as it takes a task, so idle must be seen thrice.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            quiet = executor.getActiveCount() > 0 || !executor.getQueue().isEmpty() ? 0 : quiet + 1;
        }
    }
}
