/*
 * Gives a Unity game a static entry point for the SDK, built around one shared player object,
 * UserHolder.currentUser. init sets Settings, fetches the advertising and GalveDex configs over
 * HTTP (falling back to their defaults), preloads two web pages, and then loads or creates that
 * user. The add, limit, getter and reward methods read and change that user, so they rely on init
 * having set it. Reward methods take prizes from FixedRewardService and credit them by reward
 * type, and cash gains also call GalveDexAdManager.notifyPlacementLoaded. The remaining methods
 * start attribution and ad SDKs, open activities on the UI thread of UnityPlayer.currentActivity,
 * and read or write suffixed SharedPreferences files.
 */
package com.solvoto.solvoto_android_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.galvedex.sdk.GalveDexSDK;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.config.server.AdvertConfig;
import com.solvoto.solvoto_android_sdk.config.server.GalveDexConfigV2;
import com.solvoto.solvoto_android_sdk.gm.GMActivity;
import com.solvoto.solvoto_android_sdk.log.SolvotoLog;
import com.solvoto.solvoto_android_sdk.reward.FixedRewardService;
import com.solvoto.solvoto_android_sdk.reward.FixedRewardService.RewardPrizeDto;
import com.solvoto.solvoto_android_sdk.reward.RewardResult;
import com.solvoto.solvoto_android_sdk.reward.config.RewardTypeConfig;
import com.solvoto.solvoto_android_sdk.web.SolvotoWebActivity;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import analytics.AttributionListener;
import analytics2.LogUploader;
import galvedex.GalveDexAdManager;
import galvedex.GalveDexListener;
import app.webload.PageLoader;
import applovin.AdManager;
import applovin.NativeAdListener;
import branch.BranchInitListener;
import concurrent.BackgroundExecutor;
import concurrent.PrefsHelper;
import concurrent.UrlOpener;
import reward.RewardType;
import settings.Settings;
import tenjin.TenjinHolder;
import timesync.SdkConfig;
import timesync.ServerClock;
import user.UserHolder;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.jsoup.Jsoup;

/**
 * Every member is static, and the private constructor below stops callers from creating instances.
 */
public class SolvotoSDK {

    private SolvotoSDK() {

    }


    /**
     * 增加现金
     *
     * @param cash 现金
     */
    public static void addCash(long cash) {
        // Adds the value to the stored cash with no cap, and a negative value lowers it.
        // cashLimited only reports the threshold and is not checked here.
        SolvotoUser currentUser = UserHolder.currentUser;
        currentUser.setCash(currentUser.getCash() + cash);
        // This tells GalveDex that the placement is loaded after every cash change made through
        // this method.
        GalveDexAdManager.notifyPlacementLoaded();
    }

    /**
     * 增加金币
     *
     * @param coin 金币
     */
    public static void addCoin(int coin) {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Adds coin with no upper bound. coinLimited only reports when the threshold is reached.
        currentUser.setCoin(currentUser.getCoin() + coin);
    }

    /**
     * 增加 免费活动次数
     */
    public static void addFreeActivityTimes() {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Capped at 5. A count of 4 becomes 5, and a count of 5 or more is left unchanged, so
        // repeated calls never push it past 5.
        if (currentUser.getFreeActivityTimes() < 5) {
            currentUser.setFreeActivityTimes(currentUser.getFreeActivityTimes() + 1);
        }
    }

    /**
     * 增加引导次数
     */
    public static void addGuideClickCount() {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Goes up by exactly one per call, with no cap.
        currentUser.setGuideClickCount(currentUser.getGuideClickCount() + 1);
    }


    /**
     * 增加体力
     *
     * @param life 体力
     */
    public static void addLife(int life) {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Adds life with no bounds, so negative values subtract.
        currentUser.setLife(currentUser.getLife() + life);
    }

    /**
     * solvoto 等级增加
     */
    public static void addPLev() {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Raises pLev by one per call, with no cap.
        currentUser.setpLev(currentUser.getpLev() + 1);
    }

    /**
     * solvoto 游戏次数增加
     */
    public static void addPlayCount() {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Counts one per call, with no cap.
        currentUser.setPlayCount(currentUser.getPlayCount() + 1);
    }

    /**
     * solvoto 用户等级增加
     */
    public static void addULev() {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Raises uLev by one per call, with no cap.
        currentUser.setuLev(currentUser.getuLev() + 1);
    }

    /**
     * For example, "shop" becomes "shop_solvoto". Every read and write goes through this, so they
     * meet in the same file.
     */
    private static String buildSPFileName(String fileName) {
        return fileName + "_solvoto";
    }

    public static boolean cashLimited() {
        SolvotoUser currentUser = UserHolder.currentUser;
        // True from 99890 upward. For example, 99889 gives false and 99890 gives true. addCash and
        // the reward methods do not consult this.
        return currentUser.getCash() >= 99890L;
    }

    public static void closeNativeAd() {
        // Only clears the container through AdManager. The loader created in initMaxNativeAd is
        // left in place.
        AdManager.clearNativeAdContainer();
    }

    public static boolean coinLimited() {
        SolvotoUser currentUser = UserHolder.currentUser;
        // The int coin widens to long for the comparison. For example, 1989999 gives false and
        // 1990000 gives true.
        return currentUser.getCoin() >= 1990000L;
    }


    /**
     * 计算大奖励
     *
     * @return 结果
     */
    public static RewardResult computeRewardLarge() {
        // The flag picks the large table in FixedRewardService. reward() later credits
        // FixedRewardService.lastResult, not this return value.
        return FixedRewardService.compute(true);
    }

    public static RewardResult computeRewardLargeWithoutDayConfig() {
        // Uses the no-argument compute, which takes no large or small flag.
        return FixedRewardService.compute();
    }


    /**
     * 计算小奖励
     *
     * @return 结果
     */
    public static RewardResult computeRewardSmall() {
        return FixedRewardService.compute(false);
    }

    public static RewardResult computeRewardSmallWithoutDayConfig() {
        return FixedRewardService.compute();
    }

    public static AdvertConfig getAdvertConfig() {
        // Returns what init stored, either the fetched config or AdvertConfig.DEFAULT_CONFIG after
        // a failure.
        return SdkConfig.advertConfig;
    }

    public static GalveDexConfigV2 getGalveDexConfig() {
        // Returns what init stored, either the fetched config or GalveDexConfigV2.DEFAULT_CONFIG
        // after a failure.
        return SdkConfig.galveDexConfig;
    }

    public static String getCurrentDatetime(String format) {
        // Uses ServerClock.fetchServerTime, the same time source init uses for the it and llt
        // stamps, formatted with the Joda pattern passed in.
        return ServerClock.fetchServerTime().toString(format);
    }

    public static String getGaid() {
        // The id comes from init. It may be a stored id, an advertising id or a random dashless
        // UUID, so it is not always an advertising id.
        return UserHolder.currentUser.getId();
    }

    public static SolvotoUser getSolvotoUser() {
        // Returns the shared object itself, so any change a caller makes to it is seen by every
        // SDK method.
        return UserHolder.currentUser;
    }


    /**
     * 初始化 Solvoto SDK
     *
     * @param bundleId 用于拉取配置
     * @param iv       写入新用户的 iv
     */
    public static SolvotoUser init(String bundleId, String iv, boolean android) {
        // Settings are written first because the config URLs below read Settings.bundleId, and a
        // new user's iv is taken from Settings.version.
        Settings.bundleId = bundleId;
        Settings.version = iv;
        Settings.enabled = android;
        // UnityPlayer.currentActivity must be non-null here. It supplies the locale and, on the
        // first call, the prefs context.
        Context currentActivity = UnityPlayer.currentActivity;
        // Only the first context is kept, and later init calls reuse it.
        if (PrefsHelper.context == null) {
            PrefsHelper.context = currentActivity;
        }
        // The country is only logged and is not stored anywhere.
        String country = currentActivity.getResources().getConfiguration().locale.getDisplayCountry();
        Log.d("SolvotoAndroidLog ", "country: " + country);
        FixedRewardService.initialize();
        // Both fetches run synchronously on the calling thread, so init blocks until they finish.
        // Any Throwable, such as a network error, an unparsable body or a network call made on the
        // main thread, falls back to the default config.
        try {
            SdkConfig.advertConfig = JSON.parseObject(Jsoup
                    .connect("https://api.studio.example/solvoto/api/advertConfig?bundleId=" + Settings.bundleId)
                    .ignoreHttpErrors(true).ignoreContentType(true)
                    .execute().body(), AdvertConfig.class);
        } catch (Throwable e) {
            SdkConfig.advertConfig = AdvertConfig.DEFAULT_CONFIG;
        }
        // Caught separately, so one config can be fetched while the other falls back to its
        // default.
        try {
            SdkConfig.galveDexConfig = JSON.parseObject(Jsoup
                    .connect("https://api.studio.example/solvoto/api/advertConfig/galveDex/v3?bundleId=" + Settings.bundleId)
                    .ignoreHttpErrors(true).ignoreContentType(true)
                    .execute().body(), GalveDexConfigV2.class);
        } catch (Throwable e) {
            SdkConfig.galveDexConfig = GalveDexConfigV2.DEFAULT_CONFIG;
        }
        // The pages are preloaded only after both config fetches, so they use the fetched or
        // default galveDexConfig.
        PageLoader.loadPage(SdkConfig.galveDexConfig.getCashPage());
        PageLoader.loadPage(SdkConfig.galveDexConfig.getActivityPage());

        // The user record lives in its own prefs file, opened without the _solvoto suffix that the
        // read and write helpers add.
        SharedPreferences sharedPreferences = PrefsHelper.context.getSharedPreferences("solvoto_user_info", Context.MODE_PRIVATE);
        Map<String, ?> all = sharedPreferences.getAll();
        DateTime currentTime = ServerClock.fetchServerTime();
        // A missing or blank id marks a first run. Any other stored values are then not used, and
        // a fresh user is built.
        if (all == null || all.get("id") == null || StringUtils.isBlank(all.get("id").toString())) {
            // 创建一个新的
            SolvotoUser newUser = new SolvotoUser();
            UserHolder.currentUser = newUser;
            // The id is looked up in galveDex_properties first, so a user whose record has no id
            // keeps the id saved there.
            String id = PrefsHelper.getString("galveDex_properties", "galveDex_2020_gaid", null);
            if (StringUtils.isBlank(id)){
                try {
                    // Any failure getting the advertising id is swallowed, and the fallback below
                    // handles it.
                    id = AdvertisingIdClient.getAdvertisingIdInfo(PrefsHelper.context).getId();
                } catch (Throwable throwable) {
                    // ignored
                }
                // A blank id, or one equal to this fixed constant, is replaced. The UUID with its
                // four dashes stripped gives 32 hex characters.
                if (StringUtils.isBlank(id) || StringUtils.equals(id, "00000000-0000-0000-0000-000000000000")){
                    id = UUID.randomUUID().toString().replaceAll("-","");
                }
                // Saved so a later first-run path finds the same id in galveDex_properties.
                PrefsHelper.saveString("galveDex_properties", "galveDex_2020_gaid", id);
            }
            newUser.setId(id);
            // The two stamps use different patterns. it is written as MM/dd/yyyy HH:mm:ss and llt
            // as yyyy-MM-dd HH:mm:ss.
            UserHolder.currentUser.setIt(currentTime.toString("MM/dd/yyyy HH:mm:ss"));
            UserHolder.currentUser.setLlt(currentTime.toString("yyyy-MM-dd HH:mm:ss"));
            UserHolder.currentUser.setIv(Settings.version);
            // The piece list starts with Settings.pieceCount zeros. PIECE rewards index into it
            // directly, so an index of Settings.pieceCount or more throws.
            ArrayList<Integer> pieces = new ArrayList<>();
            for (int i = 0; i < Settings.pieceCount; i++) {
                pieces.add(0);
            }
            UserHolder.currentUser.setPiece(pieces);
        } else {
            Log.d("SolvotoAndroidLog", "all: " + all);
            // Rebuilt from the raw prefs map. Only llt is refreshed, and the other fields keep
            // their stored values.
            SolvotoUser storedUser = new SolvotoUser(all);
            UserHolder.currentUser = storedUser;
            storedUser.setLlt(currentTime.toString("yyyy-MM-dd HH:mm:ss"));
        }
        // Runs for both new and stored users, so openCount grows by one on every init call.
        UserHolder.currentUser.setOpenCount(UserHolder.currentUser.getOpenCount() + 1);
        SolvotoUser user = UserHolder.currentUser;
        // The upload is asynchronous, so init returns without waiting for it.
        SolvotoSDK.log(new SolvotoLog("solvoto_init"));
        return user;
    }

    /**
     * Position and placement name are stored on GalveDexAdManager so they are available after
     * init.
     */
    public static void initGalveDex(String placementName, int width, int height, float posX, float posY) {
        GalveDexAdManager.posX = posX;
        GalveDexAdManager.posY = posY;
        GalveDexAdManager.placementName = placementName;
        // The listener is kept in GalveDexAdManager and registered before init, so it is in place
        // when init runs.
        GalveDexSDK.setListener(GalveDexAdManager.listener = new GalveDexListener(placementName, width, height));
        GalveDexSDK.init(placementName);
    }

    public static void initAppsFlyer(String devKey,boolean debug){
        Activity currentActivity = UnityPlayer.currentActivity;
        // AppsFlyer is started only while the user has no media source. Once one is set, later
        // calls skip both init and start.
        if(StringUtils.isBlank(UserHolder.currentUser.getMediaSource())){
            Log.d("SolvotoAndroidLog af", "init: " + devKey);
            AttributionListener conversionListener = new AttributionListener(currentActivity);
            AppsFlyerLib.getInstance().init(devKey,conversionListener,currentActivity);
            AppsFlyerLib.getInstance().start(currentActivity);
            if (debug) {
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
        }
    }

    public static void initBranch(boolean isDebug){
        Activity currentActivity = UnityPlayer.currentActivity;
        // Logs at error level under a fixed tag, even when not in debug mode.
        Log.e("BranchSDK_Tester", "init");
        if (isDebug) {
            Log.e("BranchSDK_Tester", "test mode");
            Branch.enableTestMode();
            Branch.enableLogging();
        }
        // The launching intent's data is passed along, so a deep link that opened the activity
        // reaches Branch.
        Branch.sessionBuilder(currentActivity).withCallback(new BranchInitListener()).withData(currentActivity.getIntent().getData()).init();
    }

    public static void initMax(String interstitialUnitId, String rewardedUnitId, Boolean debug){
        // debug is a boxed Boolean and is passed to AdManager unchanged.
        AdManager.init(UnityPlayer.currentActivity,interstitialUnitId,rewardedUnitId,debug);
    }

    public static void initMaxNativeAd(int posX, int posY){
        // Each call replaces the loader and its listener. loadMaxNativeAd uses whichever loader
        // was set last.
        AdManager.nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", AdManager.activity);
        AdManager.nativeAdLoader.setNativeAdListener(new NativeAdListener(posX, posY));
    }

    public static void initTenjin(String apiKey){
        Activity currentActivity = UnityPlayer.currentActivity;
        // The instance is created only once. The later null check covers getInstance returning
        // null, and connect runs on every call that has an instance.
        if (TenjinHolder.instance == null) {
            TenjinHolder.instance = TenjinSDK.getInstance(currentActivity, apiKey);
            TenjinHolder.instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
        }
        if (TenjinHolder.instance != null) {
            TenjinHolder.instance.connect();
        }
    }


    /**
     * 判断当前用户是否是非自然量用户
     * @return     true 有归因渠道且不是 Organic，否则 false
     */
    public static boolean isNotOrganicUser(){
        // For example, "organic" or "ORGANIC" gives false, "network_a" gives true, and a blank or
        // missing source gives false.
        SolvotoUser user = UserHolder.currentUser;
        if (user == null){
            return false;
        }
        if (StringUtils.isNotBlank(user.getMediaSource())){
            return !StringUtils.equalsIgnoreCase(user.getMediaSource(), "Organic");
        }
        return false;
    }

    public static void loadMaxNativeAd() {
        // Relies on initMaxNativeAd having set nativeAdLoader. Results reach the NativeAdListener
        // registered there with its position.
        AdManager.nativeAdLoader.loadAd();
    }

    /**
     *  发送日志
     * @param log 需要上传的日志
     */
    public static void log(SolvotoLog log){
        // Hands the log to LogUploader.uploadAsync, and the caller gets no result back.
        LogUploader.uploadAsync(log);
    }

    public static void openActivityPage() {
        // The config is captured before posting, so a later change to SdkConfig.galveDexConfig
        // does not affect a page already queued.
        GalveDexConfigV2 config = SdkConfig.galveDexConfig;
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            Intent intent = new Intent(UnityPlayer.currentActivity, SolvotoWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", config.getActivityPage());
            // This URL is the one init preloaded with PageLoader. The mode extra is read by
            // SolvotoWebActivity.
            intent.putExtra("mode", "local");
            UnityPlayer.currentActivity.startActivity(intent);
        });
    }

    public static void openCashPage() {
        // Same flow as openActivityPage, but it opens the cash page that init also preloaded.
        GalveDexConfigV2 config = SdkConfig.galveDexConfig;
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            Intent intent = new Intent(UnityPlayer.currentActivity, SolvotoWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", config.getCashPage());
            intent.putExtra("mode", "local");
            UnityPlayer.currentActivity.startActivity(intent);
        });
    }

    public static void openGM() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            // NEW_TASK lets the intent start even if currentActivity is not the foreground task
            // root.
            Intent intent = new Intent(UnityPlayer.currentActivity, GMActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(intent);
        });
    }


    /**
     * The store URL opens first. The WebView is only built, on the UI thread, to read its user
     * agent, and is destroyed once read. The ping to apiUrl + id then runs in the background, and
     * failures are only logged.
     */
    public static void openGpUrl(String apiUrl, String gpUrl) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            UrlOpener.open(UnityPlayer.currentActivity, gpUrl);
            WebView webView = new WebView(UnityPlayer.currentActivity);
            String userAgentString = webView.getSettings().getUserAgentString();
            webView.destroy();
            BackgroundExecutor.execute(() -> {
                try {
                    // The user id is appended directly, with no encoding or separator. For
                    // example, apiUrl ending in "?id=" gives "?id=" followed by the id.
                    Jsoup.connect(apiUrl + getGaid())
                            .ignoreContentType(true)
                            .ignoreHttpErrors(true)
                            .userAgent(userAgentString)
                            .execute();
                } catch (Throwable throwable) {
                    Log.e("SolvotoAndroidLog ", "openGpUrl error: " + apiUrl, throwable);
                }
            });
        });
    }

    public static void openInteractiveAds(String placement, int width, int height) {
        // This does nothing when the GalveDex SDK has not been initialised.
        if (GalveDexSDK.isSDKInit()) {
            GalveDexSDK.openInteractiveAds(placement, width, height);
        }
    }

    public static void openUrl(String url, int width, String readableName, int height) {
        SolvotoUser currentUser = UserHolder.currentUser;
        // Only URLs with this prefix get "{gaid}" replaced by the user id. All others are passed
        // through unchanged. Nothing opens if GalveDex is not initialised.
        if (currentUser != null && StringUtils.startsWith(url, "https://aios.soinluck.com")) {
            // Every "{gaid}" is replaced. For example, "...?u={gaid}" becomes "...?u=" followed by
            // the user id.
            String replace = StringUtils.replace(url, "{gaid}", currentUser.getId());
            if (GalveDexSDK.isSDKInit()) {
                GalveDexSDK.openUrl(replace, width, readableName, height);
            }
        } else {
            // A null user also takes this branch, so the URL is passed on unchanged.
            if (GalveDexSDK.isSDKInit()) {
                GalveDexSDK.openUrl(url, width, readableName, height);
            }
        }
    }

    public static void openWebView(String url) {
        // Unlike the cash and activity pages, no mode extra is set here.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            Intent intent = new Intent(UnityPlayer.currentActivity, SolvotoWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            UnityPlayer.currentActivity.startActivity(intent);
        });
    }

    /**
     * prefsName selects the prefs file and key the entry. This needs PrefsHelper.context, which init
     * sets.
     */
    public static boolean readBoolean(String prefsName, String key, boolean defaultValue){
        String fileName = buildSPFileName(prefsName);
        SharedPreferences sharedPreferences = PrefsHelper.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static float readFloat(String prefsName, String key, float defaultValue){
        String fileName = buildSPFileName(prefsName);
        SharedPreferences sharedPreferences = PrefsHelper.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * int and String reads go through PrefsHelper, while boolean, float and long reads use
     * SharedPreferences directly. All of them use the same suffixed file name.
     */
    public static int readInt(String prefsName, String key, int defaultValue){
        String fileName = buildSPFileName(prefsName);
        return PrefsHelper.getInt(fileName, key, defaultValue);
    }

    public static long readLong(String prefsName, String key, long defaultValue){
        String fileName = buildSPFileName(prefsName);
        SharedPreferences sharedPreferences = PrefsHelper.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static String readString(String prefsName, String key, String defaultValue){
        String fileName = buildSPFileName(prefsName);
        return PrefsHelper.getString(fileName, key, defaultValue);
    }

    public static RewardPrizeDto reward() {
        RewardPrizeDto result;
        // Credits the last computed result rather than making a fresh pick. Nothing here clears
        // lastResult, so two calls after one compute credit the prize twice.
        RewardResult rewardResult = FixedRewardService.lastResult;
        if (rewardResult != null && rewardResult.getPrizeValue() != null){
            Log.d("SolvotoAndroidLog ", "reward2, rewardResult: " + JSON.toJSONString(FixedRewardService.lastResult));
            RewardTypeConfig.PrizeValue prizeValue = rewardResult.getPrizeValue();
            RewardType rewardType = prizeValue.getRewardType();
            // intValue drops any bits beyond the int range.
            Long value = prizeValue.realValue();
            SolvotoUser user = UserHolder.currentUser;
            int realValue;
            // A double reward multiplies by the progress. For example, value 20 with progress 3
            // gives 60.
            if (rewardResult.isDoubleReward()) {
                realValue = value.intValue() * rewardResult.getProgress();
            } else {
                realValue = value.intValue();
            }
            // A total of zero or less, for example when progress is 0, returns an empty prize and
            // changes nothing.
            if (realValue <= 0) {
                result = RewardPrizeDto.empty();
            } else {
                // An index of -1 means no piece. Only the PIECE case sets a real index.
                result = new RewardPrizeDto(rewardType, realValue, -1);
                // Any reward type without a case here still returns the prize but credits nothing.
                switch (rewardType) {
                    case PIECE:
                        int index = prizeValue.getIndex();
                        List<Integer> piece = user.getPiece();
                        Integer num = piece.get(index);
                        piece.set(index, num + realValue);
                        user.setPiece(piece);
                        result.setIndex(index);
                        break;
                    case POKER: {
                        user.setCard(user.getCard() + realValue);
                        break;
                    }
                    case LIFE: {
                        user.setLife(user.getLife() + realValue);
                        break;
                    }
                    case COIN: {
                        user.setCoin(user.getCoin() + realValue);
                        break;
                    }
                    case CASH: {
                        user.setCash(user.getCash() + realValue);
                        // Cash gains notify GalveDex here, as they do in addCash.
                        GalveDexAdManager.notifyPlacementLoaded();
                        break;
                    }
                }
                Log.d("SolvotoAndroidLog ", "user, : " + JSON.toJSONString(user));
            }
        } else {
            result = RewardPrizeDto.empty();
        }
        return result;
    }

    public static RewardPrizeDto rewardCash(boolean large) {
        SolvotoUser user = UserHolder.currentUser;
        // The pick comes from the cash table, but the prize is credited by its own type, so it is
        // not always cash.
        RewardTypeConfig.PrizeValue prizeValue = FixedRewardService.cashRewards.pick(large);
        RewardType rewardType = prizeValue.getRewardType();
        // Unlike reward(), there is no doubling and no zero check here, so a zero value still
        // returns a non-empty prize.
        int realValue = prizeValue.realValue().intValue();
        RewardPrizeDto result = new RewardPrizeDto(rewardType, realValue, -1);
        switch (rewardType) {
            case PIECE:
                int index = prizeValue.getIndex();
                List<Integer> piece = user.getPiece();
                Integer num = piece.get(index);
                piece.set(index, num + realValue);
                user.setPiece(piece);
                result.setIndex(index);
                break;
            case POKER: {
                user.setCard(user.getCard() + realValue);
                break;
            }
            case LIFE: {
                user.setLife(user.getLife() + realValue);
                break;
            }
            case COIN: {
                user.setCoin(user.getCoin() + realValue);
                break;
            }
            case CASH: {
                user.setCash(user.getCash() + realValue);
                GalveDexAdManager.notifyPlacementLoaded();
                break;
            }
        }
        Log.d("SolvotoAndroidLog ", "user, : " + JSON.toJSONString(user));
        return result;
    }

    public static RewardPrizeDto rewardCashNotAdd(boolean large) {
        SolvotoUser user = UserHolder.currentUser;
        // Same pick as rewardCash, but nothing is credited. The user is only logged.
        RewardTypeConfig.PrizeValue prizeValue = FixedRewardService.cashRewards.pick(large);
        RewardType rewardType = prizeValue.getRewardType();
        int realValue = prizeValue.realValue().intValue();
        RewardPrizeDto result = new RewardPrizeDto(rewardType, realValue, -1);
        Log.d("SolvotoAndroidLog ", "user, : " + JSON.toJSONString(user));
        return result;
    }

    public static RewardPrizeDto rewardCoin(boolean large) {
        SolvotoUser user = UserHolder.currentUser;
        // Picks from the coin table. As with rewardCash, the prize type decides which field is
        // credited.
        RewardTypeConfig.PrizeValue prizeValue = FixedRewardService.coinRewards.pick(large);
        RewardType rewardType = prizeValue.getRewardType();
        int realValue = prizeValue.realValue().intValue();
        RewardPrizeDto result = new RewardPrizeDto(rewardType, realValue, -1);
        switch (rewardType) {
            case PIECE:
                int index = prizeValue.getIndex();
                List<Integer> piece = user.getPiece();
                Integer num = piece.get(index);
                piece.set(index, num + realValue);
                user.setPiece(piece);
                result.setIndex(index);
                break;
            case POKER: {
                user.setCard(user.getCard() + realValue);
                break;
            }
            case LIFE: {
                user.setLife(user.getLife() + realValue);
                break;
            }
            case COIN: {
                user.setCoin(user.getCoin() + realValue);
                break;
            }
            case CASH: {
                user.setCash(user.getCash() + realValue);
                GalveDexAdManager.notifyPlacementLoaded();
                break;
            }
        }
        Log.d("SolvotoAndroidLog ", "user, : " + JSON.toJSONString(user));
        return result;
    }

    public static RewardPrizeDto rewardCoinNotAdd(boolean large) {
        SolvotoUser user = UserHolder.currentUser;
        // Same pick as rewardCoin, but the user is left unchanged.
        RewardTypeConfig.PrizeValue prizeValue = FixedRewardService.coinRewards.pick(large);
        RewardType rewardType = prizeValue.getRewardType();
        int realValue = prizeValue.realValue().intValue();
        RewardPrizeDto result = new RewardPrizeDto(rewardType, realValue, -1);
        Log.d("SolvotoAndroidLog ", "user, : " + JSON.toJSONString(user));
        return result;
    }

    public static RewardPrizeDto rewardPiece(boolean large) {
        // Delegates entirely to FixedRewardService.computePiece.
        return FixedRewardService.computePiece(large);
    }

    public static void sendTenjinEvent(String eventName){
        // Events sent before initTenjin has created the instance are dropped without notice.
        if (TenjinHolder.instance != null) {
            TenjinHolder.instance.eventWithName(eventName);
        }
    }

    public static void showGalveDexPlacement(String placement, float posY, float posX) {
        // Arguments are passed as posY then posX, the same order showEntrance takes.
        GalveDexAdManager.showEntrance(placement, posY, posX);
    }

    public static void showMaxInterstitialAd() {
        // When no interstitial is ready, Unity receives onAdDisplayFailed on the SolvoToMaxEvents
        // object, so the game can continue.
        if (AdManager.interstitialAd != null && AdManager.interstitialAd.isReady()) {
            AdManager.interstitialAd.showAd();
        } else {
            UnityPlayer.UnitySendMessage("SolvoToMaxEvents", "onAdDisplayFailed", "");
        }
    }

    public static void showMaxRewardedAd() {
        // The rewarded failure goes to a separate Unity object, SolvoToMaxRewardedEvents.
        if (AdManager.rewardedAd != null && AdManager.rewardedAd.isReady()) {
            AdManager.rewardedAd.showAd();
        } else {
            UnityPlayer.UnitySendMessage("SolvoToMaxRewardedEvents", "onAdDisplayFailed", "");
        }
    }

    /**
     * The overload, chosen by the value's static type, decides the stored type. Writing an int and
     * then reading the same key with readLong makes SharedPreferences throw ClassCastException.
     */
    public static void write(String prefsName, String key, String value){
        String fileName = buildSPFileName(prefsName);
        PrefsHelper.saveString(fileName, key, value);
    }

    public static void write(String prefsName, String key, long value){
        String fileName = buildSPFileName(prefsName);
        PrefsHelper.saveLong(fileName, key, value);
    }

    public static void write(String prefsName, String key, int value){
        String fileName = buildSPFileName(prefsName);
        PrefsHelper.saveInt(fileName, key, value);
    }

    public static void write(String prefsName, String key, boolean value){
        String fileName = buildSPFileName(prefsName);
        SharedPreferences sharedPreferences = PrefsHelper.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the value is stored, unlike apply.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static void write(String prefsName, String key, float value){
        String fileName = buildSPFileName(prefsName);
        SharedPreferences sharedPreferences = PrefsHelper.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    /**
     * pieceCount must be set before init, which sizes a new user's piece list from it. For
     * example, 6 gives six zeros, and a stored user keeps its saved list.
     */
    public static SolvotoUser init(String bundleId, String iv, boolean android, int pieceCount) {
        // 设置 碎片数量
        Settings.pieceCount = pieceCount;
        // 初始化 SolvoTo
        return SolvotoSDK.init(bundleId, iv, android);
    }
}
