/*
 * Tests SolvotoWebActivity. SDK open calls start it through an intent on the game activity.
 * openStarted builds it from that intent, and assertions read SolvotoWebActivity.webView through
 * its shadow. The tests cover cached versus network page loads, link routing in the WebViewClient,
 * downloads, and the WebBridge methods exposed to JavaScript as SolvotoWebInterface for cash
 * config, cash status, activity joins and rewarded ads.
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvoto.solvoto_android_sdk.config.server.GalveDexConfigV2;
import com.solvoto.solvoto_android_sdk.web.SolvotoWebActivity;
import com.solvoto.solvoto_android_sdk.web.WebBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Map;

import concurrent.PrefsHelper;
import timesync.SdkConfig;

/**
 * Job 8: the web pages, their link handling and their JavaScript bridge.
 */
public class WebPageTest extends SdkTestBase {

    /**
     * Takes the intent the SDK started on the game activity and checks it targets
     * SolvotoWebActivity. It then runs setup so the page and its web view are created.
     */
    private SolvotoWebActivity openStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolvotoWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SolvotoWebActivity.class, intent).setup().get();
    }

    /**
     * Any URL will do: opening a page is what registers the bridge under SolvotoWebInterface.
     */
    private WebBridge bridge() {
        SolvotoSDK.openWebView("https://pages.example/any");
        openStarted();
        return (WebBridge) shadowOf(SolvotoWebActivity.webView).getJavascriptInterface("SolvotoWebInterface");
    }

    /**
     * A main-frame GET with a gesture and null headers, just enough to call
     * shouldOverrideUrlLoading with a chosen URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    @Test
    public void pagesOpenCachedOrLoaded() {
        GalveDexConfigV2 config = new GalveDexConfigV2();
        config.setCashPage("https://pages.example/cash");
        config.setActivityPage("https://pages.example/activity");
        // The config is set directly on SdkConfig, so the page URLs come from here rather than
        // from a server.
        SdkConfig.galveDexConfig = config;
        // Only the cash page is cached, under solvoto_web_page keyed by its URL. The cash page
        // therefore loads that HTML through loadDataWithBaseURL, while the activity page loads its
        // URL.
        PrefsHelper.saveString("solvoto_web_page", "https://pages.example/cash", "<html>cash</html>");

        SolvotoSDK.openCashPage();
        openStarted();
        ShadowWebView.LoadDataWithBaseURL cached = shadowOf(SolvotoWebActivity.webView).getLastLoadDataWithBaseURL();
        assertEquals("<html>cash</html>", cached.data);

        SolvotoSDK.openActivityPage();
        openStarted();
        assertEquals("https://pages.example/activity", shadowOf(SolvotoWebActivity.webView).getLastLoadedUrl());

        // A URL passed straight to openWebView is loaded as given.
        SolvotoSDK.openWebView("https://pages.example/news");
        openStarted();
        assertEquals("https://pages.example/news", shadowOf(SolvotoWebActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void linksDownloadsAndBack() {
        WebBridge bridge = bridge();
        SolvotoWebActivity page = (SolvotoWebActivity) SolvotoWebActivity.webView.getContext();
        WebViewClient client = shadowOf(SolvotoWebActivity.webView).getWebViewClient();

        // https links stay in the web view (false). market links are taken over (true) and opened
        // by starting an activity with the link.
        assertFalse(client.shouldOverrideUrlLoading(SolvotoWebActivity.webView, request("https://pages.example/next")));
        assertTrue(client.shouldOverrideUrlLoading(SolvotoWebActivity.webView, request("market://details?id=com.example.other")));
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(page).getNextStartedActivity().getData());

        // Another scheme opens the exported app that handles the link.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.exported = true;
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Main";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("other://open")), info);
        assertTrue(client.shouldOverrideUrlLoading(SolvotoWebActivity.webView, request("other://open")));
        assertEquals(Uri.parse("other://open"), shadowOf(page).getNextStartedActivity().getData());

        // A download starts a view intent for the file's URL.
        shadowOf(SolvotoWebActivity.webView).getDownloadListener().onDownloadStart("https://dl.example/app.apk", "agent", "", "application/octet-stream", 10);
        assertEquals(Uri.parse("https://dl.example/app.apk"), shadowOf(page).getNextStartedActivity().getData());

        // After the looper runs, goBack from the bridge leaves the page finishing.
        bridge.goBack();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cashConfigByCountry() {
        WebBridge bridge = bridge();
        SolvotoSDK.addCash(1250);
        // 1250 cash reads as 12.5, so the bridge divides by 100. The locale picks the cash item
        // list: en-IN and in-ID get different two-item lists, en-US gets three.
        JSONObject india = JSON.parseObject(bridge.getCashConfig("en-IN"));
        assertEquals(12.5, india.getDoubleValue("cash"), 0);
        assertEquals(50, india.getIntValue("cashRvCountMax"));
        assertEquals(Arrays.asList("paytm_cash", "bit_coin_cash"), india.getJSONArray("cashItems").stream().map(i -> ((JSONObject) i).getString("name")).toList());
        JSONObject indonesia = JSON.parseObject(bridge.getCashConfig("in-ID"));
        assertEquals(Arrays.asList("paypal_cash", "bit_coin_cash"), indonesia.getJSONArray("cashItems").stream().map(i -> ((JSONObject) i).getString("name")).toList());
        assertEquals(3, JSON.parseObject(bridge.getCashConfig("en-US")).getJSONArray("cashItems").size());
    }

    @Test
    public void cashStatusMovesAfterFiftyAds() {
        WebBridge bridge = bridge();
        // The first cash() call sets status 1. A count of 49 keeps it there. At 50 it moves to 2,
        // resets the rewarded count to 0, and changes cashRvCountMax from 50 to 24.
        bridge.cash();
        assertEquals(1, user.getCashStatus());
        user.setCashRvCount(49);
        bridge.cash();
        assertEquals(1, user.getCashStatus());
        user.setCashRvCount(50);
        bridge.cash();
        assertEquals(2, user.getCashStatus());
        assertEquals(0, user.getCashRvCount());
        assertEquals(24, JSON.parseObject(bridge.getCashConfig("en-US")).getIntValue("cashRvCountMax"));
    }

    @Test
    public void activityPageJoinsAndWatchesAds() {
        WebBridge bridge = bridge();
        // With no free times, joining yields a Null prize, and the pieces JSON shows six zero
        // slots.
        assertEquals("Null", JSON.parseObject(bridge.joinActivity()).getString("type"));
        assertEquals("[0,0,0,0,0,0]", bridge.pieces());

        SolvotoSDK.addFreeActivityTimes();
        SolvotoSDK.addFreeActivityTimes();
        assertEquals(2, bridge.getFreeActivityTimes());
        // Joining spends one free time and returns a piece prize. The slot started at 0, so it now
        // equals the prize value.
        JSONObject prize = JSON.parseObject(bridge.joinActivity());
        assertEquals("PIECE", prize.getString("type"));
        assertEquals(prize.getIntValue("value"), (int) user.getPiece().get(prize.getIntValue("index")));
        assertEquals(1, bridge.getFreeActivityTimes());

        // Without initMax there is no rewarded ad, so this returns false. After initMax it returns
        // true, and once the looper runs the page evaluates addChances().
        assertFalse(bridge.activityRvAdvert());
        SolvotoSDK.initMax("int-unit", "rv-unit", false);
        assertTrue(bridge.activityRvAdvertWithLog("activity_rv"));
        idle();
        assertEquals("javascript:addChances()", shadowOf(SolvotoWebActivity.webView).getLastEvaluatedJavascript());
    }
}
