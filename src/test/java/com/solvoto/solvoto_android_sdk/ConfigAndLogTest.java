/*
 * Tests built on SdkTestBase, which supplies the shared user and helpers such as idWithHashBit and
 * awaitBackground. The first checks the SDK date against the UTC device clock, and checks that
 * syncTime, starting from zero, brings ServerClock.serverMillis within a minute of the device
 * time. The second checks that replacement lookups return a ReplaceConfig only for users in the
 * matching hash group, or for everyone once replacement is opened to all, and that each hit raises
 * the user's ad count. The third checks that a logged event is filled from the user and the app
 * settings once background work finishes.
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvoto.solvoto_android_sdk.config.server.GalveDexConfigV2;
import com.solvoto.solvoto_android_sdk.config.server.ReplaceConfig;
import com.solvoto.solvoto_android_sdk.log.SolvotoLog;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

import timesync.SdkConfig;
import timesync.ServerClock;

/**
 * Jobs 6 and 7: server time and configs, and event logs.
 */
public class ConfigAndLogTest extends SdkTestBase {

    @Test
    public void serverTimeFallsBackToTheDeviceClock() {
        // Only the day is compared, so the test holds unless the run crosses UTC midnight between
        // the two calls.
        assertEquals(DateTime.now(DateTimeZone.UTC).toString("yyyy-MM-dd"), SolvotoSDK.getCurrentDatetime("yyyy-MM-dd"));
        // Zeroing first shows that syncTime itself set the value and did not just leave an earlier
        // one.
        ServerClock.serverMillis = 0L;
        ServerClock.syncTime();
        assertTrue(Math.abs(ServerClock.serverMillis - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void replacementLookupsAdvanceTheCounts() {
        GalveDexConfigV2 config = new GalveDexConfigV2();
        SdkConfig.galveDexConfig = config;
        ReplaceConfig rv = new ReplaceConfig("https://rv.example", 2, 3);
        ReplaceConfig intt = new ReplaceConfig("https://int.example", 0, 1);
        config.getRvReplace().put(1, rv);
        config.getIntReplace().put(1, intt);
        assertSame(config, SolvotoSDK.getGalveDexConfig());

        // Outside the groups and with no replacement for all, nothing is replaced.
        user.setId(idWithHashBit(8, false));
        // 8 is bit 3 and 2 is bit 1; a false flag gives an id whose hash has that bit clear.
        assertNull(config.getRvReplaceContent());
        user.setId(idWithHashBit(2, false));
        assertNull(config.getIntReplaceContent());

        // The rewarded group is bit 3 of the id's hash.
        user.setId(idWithHashBit(8, true));
        assertSame(rv, config.getRvReplaceContent());
        // The first hit raises the rewarded ad count to 1, and the very next lookup for the same
        // user returns null.
        assertEquals(1, user.getAdRvCount());
        assertNull(config.getRvReplaceContent());

        // With interstitial replacement open to all, the same id that got null before now gets
        // intt.
        config.setIntAllReplace(1);
        user.setId(idWithHashBit(2, false));
        assertSame(intt, config.getIntReplaceContent());
        assertEquals(1, user.getAdIntCount());
    }

    @Test
    public void logIsFilledFromTheUserAndSettings() throws InterruptedException {
        // Cash is kept in hundredths, so 1250 becomes the 12.5 that getUserMaxCash reports below.
        SolvotoSDK.addCash(1250);
        SolvotoSDK.addPlayCount();
        SolvotoLog log = new SolvotoLog("level_done");

        SolvotoSDK.log(log);
        // The log is filled on the background executor, so the assertions have to wait for it.
        awaitBackground();

        assertEquals("level_done", log.getEventName());
        assertEquals(user.getId(), log.getUserId());
        assertEquals("com.example.game", log.getBundleId());
        assertEquals("1.0.0", log.getV());
        assertEquals("Organic", log.getMediaSource());
        assertEquals(12.5, log.getUserMaxCash(), 0);
        assertEquals(1L, (long) log.getPlayCount());
        assertEquals(user.getIt(), log.getInstallTime());
        // The event time is checked only against its pattern, because its exact value depends on
        // the clock.
        assertTrue(log.getEventTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
