/*
 * Robolectric tests of the interactive ad path, run on SdkTestBase's game activity and user. They
 * read PlacementManager's static maps directly: overlays maps an sk to a map keyed by activity,
 * and imageViews maps an sk to its creative view. Reports are counted through BackgroundExecutor's
 * task count, so each check first waits for pending tasks and then compares the count before and
 * after. The main looper is advanced by hand with idle and idleFor, which runs posted work and the
 * thirty-second creative rotation.
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.galvedex.sdk.GalveDexSDK;
import com.galvedex.sdk.server.dto.PlacementDtoV2;
import com.solvoto.solvoto_android_sdk.config.server.GalveDexConfigV2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import activity.InteractiveAdActivity;
import analytics.AttributionListener;
import concurrent.BackgroundExecutor;
import concurrent.PrefsHelper;
import placement.PlacementManager;
import placement.PlacementReporter;
import timesync.SdkConfig;
import web.bridge.WebAppBridge;

/**
 * Job 11: interactive ads, from the placement and its entrance to the interactive ad activity.
 */
public class GalveDexTest extends SdkTestBase {

    private boolean entranceShown(String sk) {
        // An overlay on some other activity does not count; only an entry for this test's activity
        // does.
        Map activities = (Map) PlacementManager.overlays.get(sk);
        return activities != null && activities.containsKey(activity);
    }

    @Test
    public void entranceShowsRotatingCreativeThatOpensTheAd() throws InterruptedException {
        user.setMediaSource("googleadwords_int");
        user.setCash(20000);
        // A non-organic media source and cash of 20000 put this user past the entrance gate, so
        // sk1 is loaded and its entrance shown at once.
        SolvotoSDK.initGalveDex("sk1", 100, 200, 120f, 80f);

        PlacementDtoV2 placement = GalveDexSDK.getPlacementInCache("sk1");
        assertEquals(7, placement.getCreatives().size());
        // The link carries the sk and the user's id as lzdid.
        assertTrue(placement.getLink().contains("sk=sk1&lzdid=" + user.getId()));
        assertTrue(entranceShown("sk1"));
        // Runs posted main-thread work, so the creative is attached to the overlay before its
        // position and size are read.
        idle();
        ImageView creative = (ImageView) PlacementManager.imageViews.get("sk1");
        assertSame(((Map) PlacementManager.overlays.get("sk1")).get(activity), creative.getParent());
        // The 120 and 80 given to initGalveDex become x and y, and 100 by 200 becomes the layout
        // size.
        assertEquals(120f, creative.getX(), 0);
        assertEquals(80f, creative.getY(), 0);
        assertEquals(100, creative.getLayoutParams().width);
        assertEquals(200, creative.getLayoutParams().height);

        // One creative was shown; thirty seconds later the next one is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Two pops have already happened, so the cursor stands at 2 and this pop returns creative
        // index 2.
        assertSame(placement.getCreatives().get(2), placement.pop());

        // Clicking the creative starts InteractiveAdActivity with the placement's link and sk as
        // extras.
        creative.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractiveAdActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(placement.getLink(), opened.getStringExtra("url"));
        assertEquals("sk1", opened.getStringExtra("sk"));

        PlacementManager.hidePlacement(activity, "sk1");
        // Hiding only sets the same view to GONE, and showing again makes that very view visible.
        assertEquals(View.GONE, creative.getVisibility());
        SolvotoSDK.showGalveDexPlacement("sk1", 80f, 120f);
        assertEquals(View.VISIBLE, creative.getVisibility());

        // Waiting before reading the count makes sure the baseline includes every task already
        // queued.
        awaitBackground();
        long sent = BackgroundExecutor.executor.getTaskCount();
        SolvotoSDK.openInteractiveAds("no_such_placement", 300, 200);
        awaitBackground();
        // An unknown sk neither starts an activity nor queues a click report, so the task count
        // does not move.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("nothing opened, no click", sent, BackgroundExecutor.executor.getTaskCount());
        SolvotoSDK.openInteractiveAds("sk1", 100, 200);
        awaitBackground();
        assertEquals(placement.getLink(), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The known sk opens the link and queues exactly one task, the click report.
        assertEquals(sent + 1, BackgroundExecutor.executor.getTaskCount());

        // Once the game's activity is destroyed, the shared creative keeps nothing of it.
        game.destroy();
        // Letting the rotation timer fire after the destroy checks that the creative stays
        // detached and bound to a different context.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(creative.getParent());
        assertNotSame(activity, creative.getContext());
    }

    @Test
    public void cachedPlacementIsUsed() {
        PlacementDtoV2 cached = new PlacementDtoV2();
        cached.setLink("https://ads.example/cached");
        cached.getCreatives().add(new PlacementDtoV2.Creative(3, "https://ads.example/3.gif"));
        // The JSON sits under the preferences key that initGalveDex reads, so the cached link and
        // creative are used.
        PrefsHelper.saveString("galveDex_properties", "galveDex_2020_Placement_sk1", JSON.toJSONString(cached));
        SolvotoSDK.initGalveDex("sk1", 100, 200, 0f, 0f);
        PlacementDtoV2 placement = GalveDexSDK.getPlacementInCache("sk1");
        assertEquals("https://ads.example/cached", placement.getLink());
        assertEquals(3, (int) placement.pop().getId());
        // With a single creative, every pop returns it: the cursor moves to 1, and 1 % 1 wraps
        // back to index 0.
        assertSame(placement.getCreatives().get(0), placement.pop());
    }

    @Test
    public void entranceGate() {
        GalveDexConfigV2 config = new GalveDexConfigV2();
        // With galveDexAllOpen at 0, access depends on the user's hash group, here the bit with
        // value 1.
        config.setGalveDexAllOpen(0);
        SdkConfig.galveDexConfig = config;
        user.setCash(30000);
        SolvotoSDK.initGalveDex("sk1", 100, 200, 0f, 0f);

        user.setId(idWithHashBit(1, false));
        SolvotoSDK.showGalveDexPlacement("sk1", 0f, 0f);
        assertFalse("closed to this user's group", entranceShown("sk1"));

        user.setId(idWithHashBit(1, true));
        // 19999 fails and 20000 passes below, which puts the cash threshold at exactly 20000
        // hundredths.
        user.setCash(19999);
        SolvotoSDK.showGalveDexPlacement("sk1", 0f, 0f);
        assertFalse("below the cash threshold", entranceShown("sk1"));

        user.setCash(20000);
        // sk2 is not loaded yet, so showing it does nothing; the one-second idle after
        // loadPlacement lets the load finish and show it.
        SolvotoSDK.showGalveDexPlacement("sk2", 0f, 0f);
        assertFalse("not loaded yet", entranceShown("sk2"));
        GalveDexSDK.loadPlacement("sk2", "icon", 100, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(entranceShown("sk2"));
        // sk2 appears through its own load, while sk1 still fails the organic check.
        assertFalse("organic users get no entrance of their own", entranceShown("sk1"));

        // Attribution makes the user non-organic, and the entrance opens.
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "googleadwords_int");
        new AttributionListener(activity).onConversionDataSuccess(conversion);
        // The conversion callback runs the gate again, so sk1 appears without another show call.
        assertTrue(entranceShown("sk1"));
    }

    @Test
    public void cashPrizeReachingTheThresholdShowsTheEntrance() {
        user.setMediaSource("googleadwords_int");
        // 19900 is 100 short of the 20000 threshold, so any prize of at least 100 hundredths
        // crosses it and the entrance shows without a new show call.
        user.setCash(19900);
        SolvotoSDK.initGalveDex("sk1", 100, 200, 0f, 0f);
        assertFalse(entranceShown("sk1"));
        SolvotoSDK.rewardCash(true);
        assertTrue(entranceShown("sk1"));
    }

    @Test
    public void showIsReportedOncePerCreativeOnTheCurrentOverlay() throws InterruptedException {
        awaitBackground();
        long sent = BackgroundExecutor.executor.getTaskCount();
        PlacementReporter.report("sk9", "7", "show", "gaid");
        awaitBackground();
        // With no overlay for sk9 on the current activity, a show report is dropped.
        assertEquals("no overlay on the current activity", sent, BackgroundExecutor.executor.getTaskCount());

        GalveDexSDK.showInteractiveEntrance(activity, "sk9", 0f, 0f, 1);
        PlacementReporter.report("sk9", "7", "show", "gaid");
        awaitBackground();
        // Once the overlay is up, the first show report queues one task.
        assertEquals(sent + 1, BackgroundExecutor.executor.getTaskCount());

        // Marking "sk9_7", the sk and creative id joined by an underscore, as reported drops the
        // next show, while the click still goes out, so the count rises by one, not two.
        PlacementReporter.reportedKeys.add("sk9_7");
        PlacementReporter.report("sk9", "7", "show", "gaid");
        PlacementReporter.report("sk9", "7", "click", "gaid");
        awaitBackground();
        assertEquals(sent + 2, BackgroundExecutor.executor.getTaskCount());
    }

    @Test
    public void interactiveAdActivityAndItsBridge() {
        SolvotoSDK.initGalveDex("sk1", 100, 200, 0f, 0f);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        SolvotoSDK.openUrl("https://aios.soinluck.com/play?did={gaid}", 100, "Lucky", 200);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The {gaid} placeholder is replaced with the user's id, and "Lucky" goes in as the sk
        // that becomes the title.
        assertEquals("https://aios.soinluck.com/play?did=" + user.getId(), intent.getStringExtra("url"));
        intent.putExtra("mode", 2);
        InteractiveAdActivity ad = Robolectric.buildActivity(InteractiveAdActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("url"), shadowOf(ad.webView).getLastLoadedUrl());
        assertEquals("Lucky", ad.titleView.getText().toString());
        WebAppBridge bridge = (WebAppBridge) shadowOf(ad.webView).getJavascriptInterface("WebAppBridge");

        assertEquals(1, bridge.needResetTimes());
        // The bridge reports the landscape orientation requested on the game activity at the start
        // of the test.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, bridge.getScreenOrientation());
        // The app's own package counts as installed, and an unknown package name does not.
        assertTrue(bridge.isAppInstalled(activity.getPackageName()));
        assertFalse(bridge.isAppInstalled("com.example.absent"));
        bridge.closeBtnHide();
        // The visibility is read only after idling the main looper.
        idle();
        // Hiding takes the whole toolbar out of the layout and leaves the close button invisible;
        // showing brings only the close button back to visible.
        assertEquals(View.GONE, ad.toolbar.getVisibility());
        assertEquals(View.INVISIBLE, ad.closeButton.getVisibility());
        bridge.closeBtnShow();
        idle();
        assertEquals(View.VISIBLE, ad.closeButton.getVisibility());
        bridge.activityJoin();
        bridge.advertClick();
        idle();
        // After activityJoin and advertClick, the ad activity's result is RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());

        ad.closeButton.performClick();
        assertTrue(ad.isFinishing());
        // Closing finishes the activity and sends Unity the hidden event carrying "Lucky_1".
        assertTrue(unityMessages().contains("SolvoToGalveDexEvents.onInteractiveAdsHidden(Lucky_1)"));

        // A second activity built from the same intent checks that killSelf on its own bridge
        // finishes it.
        InteractiveAdActivity again = Robolectric.buildActivity(InteractiveAdActivity.class, intent).setup().get();
        ((WebAppBridge) shadowOf(again.webView).getJavascriptInterface("WebAppBridge")).killSelf();
        assertTrue(again.isFinishing());
    }
}
