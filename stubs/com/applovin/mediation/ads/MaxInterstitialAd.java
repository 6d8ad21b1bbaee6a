package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for a MAX interstitial ad: a load reports onAdLoaded and makes it ready; showing a ready
 * ad reports it displayed, then hidden, posted to the main thread as the user watches and closes
 * it. Failures are the network's to send, so none comes from here.
 */
public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad = new MaxAd(adUnitId);
        listener.onAdLoaded(ad);
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(shown);
            watch(shown);
            listener.onAdHidden(shown);
        });
    }

    /**
     * What happens between display and hide; a rewarded ad reports its video and reward here.
     */
    protected void watch(MaxAd shown) {
    }
}
