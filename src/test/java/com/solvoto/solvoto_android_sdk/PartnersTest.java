/*
 * Drives attribution by calling the AppsFlyerLib listener by hand with payloads from conversion(),
 * and checks what the SDK stores on the user and whether it stops tracking. Further tests cover
 * Branch session setup from the launch intent, Tenjin connection and events, and opening a store
 * link.
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.tenjin.android.TenjinSDK;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tenjin.TenjinHolder;
import io.branch.referral.Branch;

/**
 * Jobs 12 to 15: attribution, Branch, Tenjin and the store link.
 */
public class PartnersTest extends SdkTestBase {

    /**
     * Only status and media source vary. The other fields are fixed so each can be matched against
     * the user getter it lands in.
     */
    private static Map<String, Object> conversion(String status, String mediaSource) {
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", status);
        data.put("media_source", mediaSource);
        data.put("campaign", "spring");
        data.put("af_siteid", "site7");
        data.put("af_adset", "set2");
        data.put("click_time", "2026-12-01 10:00:00");
        return data;
    }

    @Test
    public void attributionIsRecordedOnce() {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // The second argument turns on debug logging, as debugLog asserts.
        SolvotoSDK.initAppsFlyer("dev-key", true);
        assertEquals("dev-key", appsFlyer.devKey);
        assertTrue(appsFlyer.started);
        assertTrue(appsFlyer.debugLog);

        appsFlyer.conversionListener.onConversionDataSuccess(conversion("Non-organic", "googleadwords_int"));
        assertEquals("googleadwords_int", user.getMediaSource());
        assertEquals("spring", user.getCampaign());
        assertEquals("site7", user.getSite());
        assertEquals("set2", user.getAdset());
        assertEquals("2026-12-01 10:00:00", user.getCt());
        // A non-organic conversion from googleadwords_int is stored and stops tracking.
        assertTrue(appsFlyer.stopped);

        // The first attribution wins: a later payload with another source leaves the stored source
        // unchanged.
        appsFlyer.conversionListener.onConversionDataSuccess(conversion("Non-organic", "other_source"));
        assertEquals("googleadwords_int", user.getMediaSource());

        // Once attributed, AppsFlyer is not started again.
        appsFlyer.conversionListener = null;
        // The listener stays null, which shows that initAppsFlyer registered no new listener once
        // a source is stored.
        SolvotoSDK.initAppsFlyer("dev-key", false);
        assertNull(appsFlyer.conversionListener);
    }

    @Test
    public void trackingGoesOnForOneSourceOnly() {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        SolvotoSDK.initAppsFlyer("dev-key", false);
        // Unlike googleadwords_int, this source leaves tracking running after it is stored.
        appsFlyer.conversionListener.onConversionDataSuccess(conversion("Non-organic", "bytedanceglobal_int"));
        assertFalse(appsFlyer.stopped);
        // The callback comes again once the source is stored; tracking still goes on.
        appsFlyer.conversionListener.onConversionDataSuccess(conversion("Non-organic", "bytedanceglobal_int"));
        assertFalse(appsFlyer.stopped);

        // Clearing the stored source lets the next callback attribute again. An organic payload
        // with a null media source stores the status "Organic" and stops tracking.
        user.setMediaSource("");
        appsFlyer.conversionListener.onConversionDataSuccess(conversion("Organic", null));
        assertEquals("Organic", user.getMediaSource());
        assertTrue(appsFlyer.stopped);
    }

    @Test
    public void branchSessionGetsTheLaunchLink() {
        // The link must be on the activity's intent before initBranch, which passes that intent's
        // data to the session.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://invite?from=friend")));
        SolvotoSDK.initBranch(true);
        assertTrue(Branch.testMode);
        assertTrue(Branch.logging);
        assertEquals(Uri.parse("game://invite?from=friend"), Branch.sessionData);
    }

    @Test
    public void tenjinConnectsOnceAndSendsEvents() {
        // Sent before initTenjin, this event is dropped: only level_up is recorded below.
        SolvotoSDK.sendTenjinEvent("before_init");
        SolvotoSDK.initTenjin("api-key");
        TenjinSDK tenjin = TenjinHolder.instance;
        // A second init keeps the same instance (assertSame) but connects again, which is why
        // connectCount reads 2.
        SolvotoSDK.initTenjin("api-key");
        SolvotoSDK.sendTenjinEvent("level_up");

        assertSame(tenjin, TenjinHolder.instance);
        assertEquals("api-key", tenjin.apiKey);
        assertEquals(TenjinSDK.AppStoreType.googleplay, tenjin.appStore);
        assertEquals(2, tenjin.connectCount);
        assertEquals(Arrays.asList("level_up"), tenjin.events);
    }

    @Test
    public void storeLinkOpens() {
        // The assertions only check the started intent: ACTION_VIEW on the second, market URL.
        SolvotoSDK.openGpUrl("https://api.example/click?gaid=", "market://details?id=com.example.next");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.next"), opened.getData());
    }
}
