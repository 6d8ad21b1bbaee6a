/*
 * Drives the SDK to open the GM screen, captures the started intent with Robolectric, builds
 * GMActivity from it, and reads its text views by id. It checks the counters on display, that the
 * day buttons move the shown day and then restore the exact install time, and that the cash and
 * coin buttons add and then remove fixed steps. Cash is shown in whole units, so 25000 hundredths
 * reads "250".
 */
package com.solvoto.solvoto_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvoto.solvoto_android_sdk.gm.GMActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 9: the GM screen shows the user's counters, and its buttons move the install day and change
 * cash and coin.
 */
public class GMActivityTest extends SdkTestBase {

    private static String text(GMActivity gm, int id) {
        // Any id that does not belong to a TextView fails here with a ClassCastException.
        return ((TextView) gm.findViewById(id)).getText().toString();
    }

    @Test
    public void gmScreenShowsAndChangesTheUser() {
        SolvotoSDK.addCash(25000);
        SolvotoSDK.addCoin(40);
        SolvotoSDK.addLife(3);
        // One small reward computation, which the screen shows as "1" under times.
        SolvotoSDK.computeRewardSmall();
        SolvotoSDK.openGM();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GMActivity gm = Robolectric.buildActivity(GMActivity.class, intent).setup().get();

        assertEquals("1", text(gm, R.id.day));
        assertEquals("250", text(gm, R.id.cash));
        assertEquals("40", text(gm, R.id.coin));
        assertEquals("3", text(gm, R.id.life));
        assertEquals("1", text(gm, R.id.times));
        assertEquals("0", text(gm, R.id.rv));

        String installed = user.getIt();
        // Pressing dayDec shows day 2, and dayAdd then brings back the exact install time string.
        gm.findViewById(R.id.dayDec).performClick();
        assertEquals("2", text(gm, R.id.day));
        gm.findViewById(R.id.dayAdd).performClick();
        assertEquals(installed, user.getIt());

        // One cash press adds 10000 hundredths, taking 25000 to 35000, shown as "350"; one coin
        // press adds 100000, taking 40 to 100040.
        gm.findViewById(R.id.cashAdd).performClick();
        assertEquals(35000, user.getCash());
        assertEquals("350", text(gm, R.id.cash));
        gm.findViewById(R.id.cashDec).performClick();
        assertEquals(25000, user.getCash());
        gm.findViewById(R.id.coinAdd).performClick();
        assertEquals("100040", text(gm, R.id.coin));
        gm.findViewById(R.id.coinDec).performClick();
        assertEquals(40, user.getCoin());
    }
}
