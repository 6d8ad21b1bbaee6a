/*
 * Sends one fixed custom event to AppsFlyer and logs it, ignoring any failure from the tracking
 * library.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

public final class AdEventLogger
{
    private final static String EVENT_NAME = "ad_15";
    public static void logAd15(Context context) {
        try {
            AppsFlyerLib.getInstance().logEvent(context, EVENT_NAME, null);
            Log.d("SolvotoAndroidLog af", "logEvent: " + EVENT_NAME);

        } catch (Throwable ignored) {}
    }

}
