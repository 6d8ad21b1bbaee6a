/*
 * Reacts to MAX interstitial events for one ad instance. Loads and displays raise counters on
 * UserHolder.currentUser and upload a log with the ad's network and revenue. Every callback
 * forwards its name to Unity. A hide, a display failure or a load failure triggers another loadAd.
 * Load failures back off through loadRetryCount, which onAdLoaded resets. The display count is
 * added to RewardedAdListener's count to fire a milestone event at 15.
 */
package applovin;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.log.SolvotoLog;
import com.solvoto.solvoto_android_sdk.reward.FixedRewardService;
import com.solvoto.solvoto_android_sdk.reward.RewardResult;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

import analytics.AdEventLogger;
import analytics2.LogUploader;
import user.UserHolder;

/**
 * Interstitial counterpart of RewardedAdListener. It reports to the Unity object SolvoToMaxEvents.
 */
public final class InterstitialAdListener implements MaxAdListener {

    public MaxInterstitialAd interstitialAd;

    /**
     * Counts load failures since the last success and sets the retry delay.
     */
    public int loadRetryCount;

    public InterstitialAdListener(MaxInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdLoaded(final MaxAd ad) {
        // Reset so that the next run of failures starts again at a 2-second delay.
        loadRetryCount = 0;
        // currentUser must be set before any ad event, or these counter updates throw a
        // NullPointerException.
        SolvotoUser user = UserHolder.currentUser;
        user.setAdIntLoadCount(user.getAdIntLoadCount() + 1);

        SolvotoLog log = new SolvotoLog();
        log.setNetworkName(ad.getNetworkName());
        log.setNetworkPlacement(ad.getNetworkPlacement());
        log.setRevenue(ad.getRevenue());
        log.setRevenuePrecision(ad.getRevenuePrecision());
        log.setEventName("ad_int_loaded_suc");
        LogUploader.uploadAsync(log);
        UnityPlayer.UnitySendMessage("SolvoToMaxEvents", "onAdLoaded", "");
    }

    @Override
    public final void onAdDisplayed(final MaxAd ad) {
        SolvotoUser user = UserHolder.currentUser;
        user.setAdIntCount(user.getAdIntCount() + 1);

        SolvotoLog log = new SolvotoLog();
        log.setNetworkName(ad.getNetworkName());
        log.setNetworkPlacement(ad.getNetworkPlacement());
        log.setRevenue(ad.getRevenue());
        log.setRevenuePrecision(ad.getRevenuePrecision());
        log.setEventName("ad_int_displayed");
        LogUploader.uploadAsync(log);

        // Interstitial and rewarded displays share one total. The event fires only on the display
        // that makes it exactly 15, for example 10 rewarded plus this fifth interstitial.
        int adCount = user.getAdRvCount() + user.getAdIntCount();
        Log.d("SolvotoAndroidLog ", "adCount: " + adCount);
        if (adCount == 15) {
            AdEventLogger.logAd15(UnityPlayer.currentActivity);
        }
        UnityPlayer.UnitySendMessage("SolvoToMaxEvents", "onAdDisplayed", "");
    }

    @Override
    public final void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display; load the next ad
        interstitialAd.loadAd();
        UnityPlayer.UnitySendMessage("SolvoToMaxEvents", "onAdDisplayFailed", "");
    }

    @Override
    public final void onAdClicked(final MaxAd ad) {
        UnityPlayer.UnitySendMessage("SolvoToMaxEvents", "onAdClicked", "");
    }

    @Override
    public final void onAdHidden(final MaxAd ad) {
        // Closing an interstitial adds progress to the current fixed reward, if one is active.
        RewardResult rewardResult = FixedRewardService.currentResult;
        if (rewardResult != null) {
            rewardResult.addProgress();
        }
        UnityPlayer.UnitySendMessage("SolvoToMaxEvents", "onAdHidden", "");
        // Reloading after the hide keeps an ad ready for the next show.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Exponential backoff, capped at 64 seconds
        int retryAttempt = ++loadRetryCount;
        // Attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 and later wait 64 s.
        final int retryDelaySeconds = (int) Math.pow(2, Math.min(6, retryAttempt));
        final long retryDelayMills = TimeUnit.SECONDS.toMillis(retryDelaySeconds);
        // new Handler() binds to the calling thread's Looper, so the retry runs on the thread that
        // delivered this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, retryDelayMills);

        SolvotoLog log = new SolvotoLog();
        log.setEventName("ad_int_loaded_fail");
        log.setFailedReason(error.getCode() + "");
        LogUploader.uploadAsync(log);
        UnityPlayer.UnitySendMessage("SolvoToMaxEvents", "onAdLoadFailed", "");
    }
}
