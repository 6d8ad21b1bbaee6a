/*
 * Exposes app-side actions to the page in SolvotoWebActivity. Each JavascriptInterface method is
 * callable from the page's script through the SolvotoWebInterface object. Most methods read or
 * change the shared UserHolder.currentUser, and object results go back to the page as JSON strings
 * built by fastjson. The rewarded-ad methods show the ad held by AdManager and set a flag on
 * RewardedAdListener, while goBack is forwarded to the listener given at construction.
 */
package com.solvoto.solvoto_android_sdk.web;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.log.SolvotoLog;
import com.solvoto.solvoto_android_sdk.reward.FixedRewardService;

import org.apache.commons.lang3.StringUtils;

import analytics2.LogUploader;
import applovin.AdManager;
import applovin.RewardedAdListener;
import user.UserHolder;

public final class WebBridge {

    /**
     * Supplied by the activity and may be null, in which case goBack does nothing.
     */
    public BackListener backListener;

    public interface BackListener {
        void onBack();
    }

    public WebBridge(BackListener backListener) {
        this.backListener = backListener;
    }

    @JavascriptInterface
    public boolean activityRvAdvert() {
        // Returns true only when a ready rewarded ad was shown. The page gets false if no ad is
        // loaded or the ad is not ready.
        boolean show = false;
        if (AdManager.rewardedAd != null && AdManager.rewardedAd.isReady()) {
            AdManager.rewardedAd.showAd();
            show = true;
        }
        if (show) {
            // The flag is raised only when an ad was actually shown.
            RewardedAdListener.pendingWebOpen = 1;
        }
        return show;
    }

    @JavascriptInterface
    public boolean activityRvAdvertWithLog(String log) {
        boolean show = false;
        if (AdManager.rewardedAd != null && AdManager.rewardedAd.isReady()) {
            AdManager.rewardedAd.showAd();
            show = true;
        }
        if (show) {
            RewardedAdListener.pendingWebOpen = 1;
            // The log is uploaded only when the ad was shown and the text is neither blank nor
            // null.
            if (StringUtils.isNotBlank(log)) {
                LogUploader.uploadAsync(new SolvotoLog(log));
            }
        }
        return show;
    }

    @JavascriptInterface
    public void cash() {
        // Moves the status forward at most one step per call. 0 becomes 1, and 1 becomes 2 once
        // getCashRvCount reaches 50, with the count reset to 0. Any other state is left as is; for
        // example, status 1 with a count of 49 stays at 1.
        int status = UserHolder.currentUser.getCashStatus();
        if (status == 0) {
            UserHolder.currentUser.setCashStatus(1);
        } else if (status == 1 && UserHolder.currentUser.getCashRvCount() >= 50) {
            UserHolder.currentUser.setCashRvCount(0);
            UserHolder.currentUser.setCashStatus(2);
        }
    }

    @JavascriptInterface
    public String getCashConfig(String userCountry) {
        SolvotoUser user = UserHolder.currentUser;
        CashPageConfig config = new CashPageConfig();
        // The stored cash figure is divided by 100 as a double, so 250 becomes 2.5.
        config.setCash(user.getCash() / 100D);
        config.setCoin(user.getCoin());
        config.setCashRvCount(user.getCashRvCount());
        // This is the same 50 threshold that cash() checks while the status is 0 or 1.
        config.setCashRvCountMax(user.getCashStatus() <= 1 ? 50 : 24);
        // A country string containing "-in" in any case gets the first option set. Otherwise one
        // containing "id" anywhere gets the second, and everything else gets the third. So "en-IN"
        // takes the first branch, "en-US" the third, and null, which matches neither test, the
        // third.
        if (StringUtils.containsIgnoreCase(userCountry, "-in")) {

            // Arguments follow Item's order: name, img, price, value, cornerImg.
            config.getCashItems().add(new CashPageConfig.Item("paytm_cash", "https://cdn.rewards-sdk.example/app/image/paytm.png", "1000", "1000", "https://cdn.rewards-sdk.example/app/image/paytmicon.png"));
            config.getCashItems().add(new CashPageConfig.Item("bit_coin_cash", "https://cdn.rewards-sdk.example/app/image/bitcoin.png", "1000", "1000", "https://cdn.rewards-sdk.example/app/image/btcoinicon.png"));

            config.getCoinItems().add(new CashPageConfig.Item("paytm_coin", "", "1000", "10000000", ""));
            config.getCoinItems().add(new CashPageConfig.Item("amazon_card_coin", "https://cdn.rewards-sdk.example/app/image/amazoncard.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/amazoncardicon.png"));
            config.getCoinItems().add(new CashPageConfig.Item("google_card_coin", "https://cdn.rewards-sdk.example/app/image/googlecard.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/googlecardicon.png"));
        } else if (StringUtils.containsIgnoreCase(userCountry, "id")) {

            config.getCashItems().add(new CashPageConfig.Item("paypal_cash", "https://cdn.rewards-sdk.example/app/image/paypal.png", "1000", "1000", "https://cdn.rewards-sdk.example/app/image/paypalicon.png"));
            config.getCashItems().add(new CashPageConfig.Item("bit_coin_cash", "https://cdn.rewards-sdk.example/app/image/bitcoin.png", "1000", "1000", "https://cdn.rewards-sdk.example/app/image/btcoinicon.png"));

            config.getCoinItems().add(new CashPageConfig.Item("paypal_coin", "https://cdn.rewards-sdk.example/app/image/paypal.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/paypalicon.png"));
            config.getCoinItems().add(new CashPageConfig.Item("amazon_card_coin", "https://cdn.rewards-sdk.example/app/image/amazoncard.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/amazoncardicon.png"));
            config.getCoinItems().add(new CashPageConfig.Item("google_card_coin", "https://cdn.rewards-sdk.example/app/image/googlecard.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/googlecardicon.png"));
        } else {

            config.getCashItems().add(new CashPageConfig.Item("paypal_cash", "https://cdn.rewards-sdk.example/app/image/paypal.png", "1000", "1000", "https://cdn.rewards-sdk.example/app/image/paypalicon.png"));
            config.getCashItems().add(new CashPageConfig.Item("cash_app_cash", "https://cdn.rewards-sdk.example/app/image/cashapp.png", "1000", "1000", "https://cdn.rewards-sdk.example/app/image/cashappicon.png"));
            config.getCashItems().add(new CashPageConfig.Item("bit_coin_cash", "https://cdn.rewards-sdk.example/app/image/bitcoin.png", "1000", "1000", "https://cdn.rewards-sdk.example/app/image/btcoinicon.png"));


            config.getCoinItems().add(new CashPageConfig.Item("paypal_coin", "https://cdn.rewards-sdk.example/app/image/paypal.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/paypalicon.png"));
            config.getCoinItems().add(new CashPageConfig.Item("cash_app_cash_coin", "https://cdn.rewards-sdk.example/app/image/cashapp.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/cashappicon.png"));
            config.getCoinItems().add(new CashPageConfig.Item("amazon_card_coin", "https://cdn.rewards-sdk.example/app/image/amazoncard.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/amazoncardicon.png"));
            config.getCoinItems().add(new CashPageConfig.Item("google_card_coin", "https://cdn.rewards-sdk.example/app/image/googlecard.png", "1000", "10000000", "https://cdn.rewards-sdk.example/app/image/googlecardicon.png"));
        }

        // fastjson builds the JSON from the getters, so each property with a getter, including
        // both lists, is written out.
        return JSON.toJSONString(config);
    }

    @JavascriptInterface
    public int getFreeActivityTimes() {
        return UserHolder.currentUser.getFreeActivityTimes();
    }

    @JavascriptInterface
    public void goBack() {
        // In SolvotoWebActivity this listener posts a back step to the UI thread.
        if (backListener != null) {
            backListener.onBack();
        }
    }

    @JavascriptInterface
    public String joinActivity() {
        // Passes true to FixedRewardService.joinActivity and returns its result as JSON.
        return JSON.toJSONString(FixedRewardService.joinActivity(true));
    }

    @JavascriptInterface
    public String pieces() {
        return JSON.toJSONString(UserHolder.currentUser.getPiece());
    }
}
