/*
 * Drives the SDK's interstitial, rewarded and native ad calls and checks three outputs: the user's
 * counters, the messages sent to the game (read back through unityMessages), and the ad_15 event
 * logged through AppsFlyerLib. Each test starts from SdkTestBase's fresh install. Show calls only
 * reach an ad after initMax; before that they only report a display failure. Queued ad callbacks
 * land only after idle() runs the main looper, so every assertion on shown ads comes after it.
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxError;
import com.appsflyer.AppsFlyerLib;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import applovin.AdManager;
import applovin.InterstitialAdListener;

/**
 * Job 10: AppLovin MAX interstitial, rewarded and native ads, and the ad_15 event.
 */
public class MaxAdsTest extends SdkTestBase {

    @Test
    public void rewardedAdIsCountedAndReported() {
        // No initMax has run yet, so there is no rewarded ad: the only message is the display
        // failure, and no counter moves.
        SolvotoSDK.showMaxRewardedAd();
        assertEquals(Arrays.asList("SolvoToMaxRewardedEvents.onAdDisplayFailed()"), unityMessages());

        // initMax loads both units once, which is why each load count reads 1 right after it.
        SolvotoSDK.initMax("int-unit", "rv-unit", false);
        assertEquals(1, user.getAdRvLoadCount());
        assertEquals(1, user.getAdIntLoadCount());
        // With cash status 1, the rewarded view is expected to raise getCashRvCount as well as
        // getAdRvCount.
        user.setCashStatus(1);
        SolvotoSDK.showMaxRewardedAd();
        idle();

        assertEquals(1, user.getAdRvCount());
        assertEquals(1, user.getCashRvCount());
        // Load count 2 is the load from initMax plus the reload that follows the hidden ad.
        assertEquals(2, user.getAdRvLoadCount());
        assertTrue(unityMessages().containsAll(Arrays.asList(
                "SolvoToMaxRewardedEvents.onAdDisplayed()",
                "SolvoToMaxRewardedEvents.onUserRewarded()",
                "SolvoToMaxRewardedEvents.onAdHidden()")));
    }

    @Test
    public void interstitialAdIsCountedAndReported() {
        SolvotoSDK.showMaxInterstitialAd();
        SolvotoSDK.initMax("int-unit", "rv-unit", true);
        SolvotoSDK.showMaxInterstitialAd();
        idle();

        assertEquals(1, user.getAdIntCount());
        assertEquals(2, user.getAdIntLoadCount());
        // The exact order is the failure from the show before init, then initMax's two loads
        // (interstitial first), then displayed, hidden, and the reload after hiding.
        assertEquals(Arrays.asList(
                "SolvoToMaxEvents.onAdDisplayFailed()",
                "SolvoToMaxEvents.onAdLoaded()",
                "SolvoToMaxRewardedEvents.onAdLoaded()",
                "SolvoToMaxEvents.onAdDisplayed()",
                "SolvoToMaxEvents.onAdHidden()",
                "SolvoToMaxEvents.onAdLoaded()"), unityMessages());
    }

    @Test
    public void fifteenthAdIsLoggedOnce() {
        // The AppsFlyerLib singleton keeps its event list, so it is cleared first and only this
        // test's events count.
        AppsFlyerLib.getInstance().loggedEvents.clear();
        SolvotoSDK.initMax("int-unit", "rv-unit", false);
        // 10 rewarded plus 4 interstitial gives 14. The rewarded show makes 15 and logs ad_15, and
        // the interstitial after it makes 16, which must log nothing, so the list holds exactly
        // one entry.
        user.setAdRvCount(10);
        user.setAdIntCount(4);
        SolvotoSDK.showMaxRewardedAd();
        idle();
        SolvotoSDK.showMaxInterstitialAd();
        idle();
        assertEquals(Arrays.asList("ad_15"), AppsFlyerLib.getInstance().loggedEvents);
    }

    @Test
    public void failedLoadIsRetriedWithBackoff() {
        SolvotoSDK.initMax("int-unit", "rv-unit", false);
        // The listener is built directly over the interstitial so load failures can be injected by
        // hand.
        InterstitialAdListener listener = new InterstitialAdListener(AdManager.interstitialAd);
        AdManager.interstitialAd.setListener(listener);
        // Two failures schedule delayed reloads. After 2 seconds one has run (load count 2) and
        // the retry counter reads 0. After 2 more the next runs (count 3), so the two reloads fire
        // at different delays.
        listener.onAdLoadFailed("int-unit", new MaxError(-1009));
        listener.onAdLoadFailed("int-unit", new MaxError(-1009));
        assertTrue(unityMessages().contains("SolvoToMaxEvents.onAdLoadFailed()"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, user.getAdIntLoadCount());
        assertEquals(0, listener.loadRetryCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, user.getAdIntLoadCount());
    }

    @Test
    public void nativeAdIsPlacedAndClosed() {
        SolvotoSDK.initMax("int-unit", "rv-unit", false);
        // 10 and 20 become the ad view's x and y inside the container. The container's own size
        // comes from the dimension resources asserted below.
        SolvotoSDK.initMaxNativeAd(10, 20);
        SolvotoSDK.loadMaxNativeAd();
        FrameLayout container = AdManager.nativeAdContainer;
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.max_native_ad_width), container.getLayoutParams().width);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.max_native_ad_height), container.getLayoutParams().height);
        assertEquals(1, container.getChildCount());
        assertEquals(10f, container.getChildAt(0).getX(), 0);
        assertEquals(20f, container.getChildAt(0).getY(), 0);

        // A second load keeps exactly one child: the previous ad is destroyed once and replaced.
        SolvotoSDK.loadMaxNativeAd();
        assertEquals(1, container.getChildCount());
        assertEquals(1, AdManager.nativeAdLoader.destroyed.size());

        // The close takes effect only after the looper runs. The current nativeAd is removed from
        // view but not passed to destroy.
        SolvotoSDK.closeNativeAd();
        idle();
        assertEquals(0, container.getChildCount());
        assertFalse(AdManager.nativeAdLoader.destroyed.contains(AdManager.nativeAd));
    }
}
