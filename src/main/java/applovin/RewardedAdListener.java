/*
 * Rewarded counterpart of InterstitialAdListener, with the same counting, logging, Unity
 * forwarding and reload flow. It adds three reward callbacks that only notify Unity. It keeps a
 * separate display count for users whose cash status is at least 1. After a hide, it tells
 * SolvotoWebActivity to add chances when pendingWebOpen is positive.
 */
package applovin;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.log.SolvotoLog;
import com.solvoto.solvoto_android_sdk.reward.FixedRewardService;
import com.solvoto.solvoto_android_sdk.reward.RewardResult;
import com.solvoto.solvoto_android_sdk.web.SolvotoWebActivity;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

import analytics.AdEventLogger;
import analytics2.LogUploader;
import user.UserHolder;

/**
 * Drives one MaxRewardedAd. It counts loads and displays on the current user and uploads log
 * events. It also forwards each callback to the Unity object SolvoToMaxRewardedEvents, and reloads
 * after a hide, a display failure or a load failure.
 */
public final class RewardedAdListener implements MaxRewardedAdListener {

    public MaxRewardedAd rewardedAd;

    /**
     * Counts load failures since the last success. onAdLoaded resets it and onAdLoadFailed uses it
     * for the delay.
     */
    public int loadRetryCount;

    /**
     * Static, so every instance shares one flag. Any positive value triggers a single
     * notifyAddChances on the next hide, and then the flag goes back to 0.
     */
    public static int pendingWebOpen = 0;

    public RewardedAdListener(MaxRewardedAd rewardedAd) {
        super();
        this.rewardedAd = rewardedAd;
    }

    @Override
    public final void onAdLoaded(final MaxAd ad) {
        // A success ends the failure run, so a later failure waits 2 s again.
        loadRetryCount = 0;
        SolvotoUser user = UserHolder.currentUser;
        // UserHolder.currentUser must be set before the first event, or this throws a
        // NullPointerException.
        user.setAdRvLoadCount(user.getAdRvLoadCount() + 1);
        SolvotoLog log = new SolvotoLog();
        log.setNetworkName(ad.getNetworkName());
        log.setNetworkPlacement(ad.getNetworkPlacement());
        log.setRevenue(ad.getRevenue());
        log.setRevenuePrecision(ad.getRevenuePrecision());
        log.setEventName("ad_rv_loaded_suc");
        LogUploader.uploadAsync(log);

        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onAdLoaded", "");
    }

    @Override
    public final void onAdDisplayed(final MaxAd ad) {
        SolvotoUser user = UserHolder.currentUser;
        user.setAdRvCount(user.getAdRvCount() + 1);
        // adRvCount grows on every display. The cash rewarded count grows only while cash status
        // is 1 or higher.
        if (user.getCashStatus() >= 1) {
            user.setCashRvCount(user.getCashRvCount() + 1);
        }

        SolvotoLog log = new SolvotoLog();
        log.setNetworkName(ad.getNetworkName());
        log.setNetworkPlacement(ad.getNetworkPlacement());
        log.setRevenue(ad.getRevenue());
        log.setRevenuePrecision(ad.getRevenuePrecision());
        log.setEventName("ad_rv_displayed");
        LogUploader.uploadAsync(log);

        // Shares the total with InterstitialAdListener. For example, 14 earlier displays of either
        // kind plus this one make 15 and fire the milestone, while a total of 16 does not.
        int adCount = user.getAdRvCount() + user.getAdIntCount();
        Log.d("SolvotoAndroidLog ", "adCount: " + adCount);
        if (adCount == 15) {
            AdEventLogger.logAd15(UnityPlayer.currentActivity);
        }
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onAdDisplayed", "");
    }

    @Override
    public final void onAdHidden(final MaxAd ad) {
        // Progress is added on hide, not in onUserRewarded, so a closed ad counts even if no
        // reward callback arrived.
        RewardResult rewardResult = FixedRewardService.currentResult;
        if (rewardResult != null) {
            rewardResult.addProgress();
        }
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onAdHidden", "");
        if (pendingWebOpen > 0) {
            SolvotoWebActivity.notifyAddChances();
            pendingWebOpen = 0;
        }
        // Reloading comes last, after the bookkeeping, so an ad is ready for the next show.
        rewardedAd.loadAd();
    }

    @Override
    public final void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Exponential backoff, capped at 64 seconds
        int retryAttempt = ++loadRetryCount;
        // retryAttempt 2 gives 2^2 = 4 s. From attempt 6 on, the exponent stays at 6, so the delay
        // stays at 64 s.
        final int retryDelaySeconds = (int) Math.pow(2, Math.min(6, retryAttempt));
        final long retryDelayMills = TimeUnit.SECONDS.toMillis(retryDelaySeconds);
        // Handler() uses the calling thread's Looper, so the retry runs on the thread of this
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, retryDelayMills);

        SolvotoLog log = new SolvotoLog();
        log.setEventName("ad_rv_loaded_fail");
        // Only the MAX error code is logged, converted to a string.
        log.setFailedReason(error.getCode() + "");
        LogUploader.uploadAsync(log);
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onAdLoadFailed", "");
    }

    @Override
    public final void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Rewarded ad failed to display; load the next ad
        rewardedAd.loadAd();
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onAdDisplayFailed", "");
    }

    @Override
    public final void onAdClicked(final MaxAd ad) {
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onAdClicked", "");
    }

    @Override
    public final void onRewardedVideoStarted(final MaxAd ad) {
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onRewardedVideoStarted", "");
    }

    @Override
    public final void onRewardedVideoCompleted(final MaxAd ad) {
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onRewardedVideoCompleted", "");
    }

    /**
     * Only notifies Unity; no counter or log changes here.
     */
    @Override
    public final void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onUserRewarded", "");
    }
}
