/*
 * Checks SolvotoSDK.init on a fresh install and again on restart, and checks that counters persist
 * between inits. Also covers the cash and coin limits, organic detection, and the game's typed
 * write/read store. Each test's user comes from SdkTestBase's init. Tests that need another new
 * user clear the solvoto_user_info preferences before calling init again.
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.config.server.AdvertConfig;
import com.solvoto.solvoto_android_sdk.config.server.GalveDexConfigV2;

import org.junit.Test;

import java.util.Arrays;

import concurrent.PrefsHelper;

/**
 * Jobs 1 to 3: starting the SDK, the player's counters and limits, and the game's key-value store.
 */
public class StartAndPlayerTest extends SdkTestBase {

    @Test
    public void initCreatesNewUser() {
        // The id is 32 lowercase hex characters and is also saved as galveDex_2020_gaid under
        // galveDex_properties.
        assertTrue(user.getId().matches("[0-9a-f]{32}"));
        assertEquals(user.getId(), PrefsHelper.getString("galveDex_properties", "galveDex_2020_gaid", null));
        // The two times use different formats: getIt with slashes, and getLlt year first with
        // dashes.
        assertTrue(user.getIt().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(user.getLlt().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1.0.0", user.getIv());
        // Six zero slots, because SdkTestBase sets Settings.pieceCount to 6.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), user.getPiece());
        assertEquals(1, user.getOpenCount());
        // No server config has arrived, so both getters return the built-in defaults.
        assertSame(AdvertConfig.DEFAULT_CONFIG, SolvotoSDK.getAdvertConfig());
        assertSame(GalveDexConfigV2.DEFAULT_CONFIG, SolvotoSDK.getGalveDexConfig());
    }

    @Test
    public void initReusesSavedIdForNewUser() {
        // Clearing the user preferences makes init build a new user. That user takes its id from
        // the separately saved galveDex_2020_gaid.
        activity.getSharedPreferences("solvoto_user_info", Context.MODE_PRIVATE).edit().clear().commit();
        PrefsHelper.saveString("galveDex_properties", "galveDex_2020_gaid", "saved-id");
        assertEquals("saved-id", SolvotoSDK.init("com.example.game", "2.0.0", true).getId());
    }

    @Test
    public void initWithPieceLimitGivesNewUserThatManyPieces() {
        activity.getSharedPreferences("solvoto_user_info", Context.MODE_PRIVATE).edit().clear().commit();
        // The fourth argument sets the piece slot count, here 8.
        assertEquals(8, SolvotoSDK.init("com.example.game", "1.0.0", true, 8).getPiece().size());
    }

    @Test
    public void countersAreSavedAndRestoredOnNextInit() {
        SolvotoSDK.addCash(1250);
        SolvotoSDK.addCoin(30);
        SolvotoSDK.addLife(2);
        SolvotoSDK.addPLev();
        SolvotoSDK.addULev();
        SolvotoSDK.addPlayCount();
        SolvotoSDK.addGuideClickCount();
        // Seven additions restore as 5, so the stored free activity count does not go above 5.
        for (int i = 0; i < 7; i++) {
            SolvotoSDK.addFreeActivityTimes();
        }

        // The second init restores a new object from storage. The open count rises to 2, and the
        // install version stays 1.0.0 despite the 2.0.0 passed here.
        SolvotoUser restored = SolvotoSDK.init("com.example.game", "2.0.0", true);

        assertNotSame(user, restored);
        assertSame(restored, SolvotoSDK.getSolvotoUser());
        assertEquals(user.getId(), SolvotoSDK.getGaid());
        assertEquals(1250, restored.getCash());
        assertEquals(30, restored.getCoin());
        assertEquals(2, restored.getLife());
        assertEquals(1, restored.getpLev());
        assertEquals(1, restored.getuLev());
        assertEquals(1, restored.getPlayCount());
        assertEquals(1, restored.getGuideClickCount());
        assertEquals(5, restored.getFreeActivityTimes());
        assertEquals(2, restored.getOpenCount());
        assertEquals("1.0.0", restored.getIv());
    }

    @Test
    public void cashAndCoinLimits() {
        // From the starting totals, 99889 cash is under the limit and 99890 reaches it. For coin
        // the same step is 1989999 to 1990000.
        SolvotoSDK.addCash(99889);
        assertFalse(SolvotoSDK.cashLimited());
        SolvotoSDK.addCash(1);
        assertTrue(SolvotoSDK.cashLimited());
        SolvotoSDK.addCoin(1989999);
        assertFalse(SolvotoSDK.coinLimited());
        SolvotoSDK.addCoin(1);
        assertTrue(SolvotoSDK.coinLimited());
    }

    @Test
    public void organicUsers() {
        // An empty media source and "organic" both count as organic; googleadwords_int does not.
        assertFalse(SolvotoSDK.isNotOrganicUser());
        user.setMediaSource("organic");
        assertFalse(SolvotoSDK.isNotOrganicUser());
        user.setMediaSource("googleadwords_int");
        assertTrue(SolvotoSDK.isNotOrganicUser());
    }

    @Test
    public void gameKeyValueStore() {
        // Values are typed per call. The last assertion shows they land in SharedPreferences named
        // shop_solvoto.
        SolvotoSDK.write("shop", "name", "sword");
        SolvotoSDK.write("shop", "count", 3);
        SolvotoSDK.write("shop", "time", 5000000000L);
        SolvotoSDK.write("shop", "open", true);
        SolvotoSDK.write("shop", "rate", 0.5f);

        assertEquals("sword", SolvotoSDK.readString("shop", "name", ""));
        assertEquals(3, SolvotoSDK.readInt("shop", "count", 0));
        assertEquals(5000000000L, SolvotoSDK.readLong("shop", "time", 0));
        assertTrue(SolvotoSDK.readBoolean("shop", "open", false));
        assertEquals(0.5f, SolvotoSDK.readFloat("shop", "rate", 0), 0);
        // A key that was never written returns the default passed in.
        assertEquals(7, SolvotoSDK.readInt("shop", "missing", 7));
        assertEquals("sword", activity.getSharedPreferences("shop_solvoto", Context.MODE_PRIVATE).getString("name", null));
    }
}
