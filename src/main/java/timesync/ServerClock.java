/*
 * Keeps a process-wide UTC time in milliseconds taken from a server. Loading the class first seeds
 * `serverMillis` from the device clock. The static block then calls `syncTime`, which fetches the
 * server time and reschedules itself every 30 seconds.
 */
package timesync;

import android.os.Handler;
import android.util.Log;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jsoup.Jsoup;

public final class ServerClock {


    /**
     * This initializer runs before the static block below, so the field holds a device-clock value
     * until the first sync.
     */
    public static Long serverMillis = DateTime.now(DateTimeZone.UTC).getMillis();


    public static void syncTime() {
        serverMillis = fetchServerTime().getMillis();
        // `new Handler()` binds to the calling thread's Looper, so each later resync runs on that
        // thread.
        Handler mHandler = new Handler();
        Log.d("SolvotoAndroidLog mills:", serverMillis.toString());
        // 30 * 1000 = 30000 ms between syncs.
        mHandler.postDelayed(() -> syncTime(), 30 * 1000);
    }


    public static DateTime fetchServerTime() {
        try {
            // The response body is parsed as a decimal count of milliseconds. A parse or network
            // failure falls back to the device's UTC now.
            Long currentTimestamp = Long.valueOf(Jsoup.connect("https://api.gameserver.example/solvoto/api/datetime/currentTimestamp").ignoreContentType(true).ignoreHttpErrors(true).execute().body());

            Log.d("SolvotoAndroidLog", "server currentTimestamp: " + currentTimestamp);
            DateTime dateTime = new DateTime(currentTimestamp, DateTimeZone.UTC);
            Log.d("SolvotoAndroidLog", "dateTime utc: " + dateTime.toString("yyyy-MM-dd HH:mm:ss"));
            return dateTime;
        } catch (Throwable e) {
            return DateTime.now(DateTimeZone.UTC);
        }
    }

    static {
        syncTime();
    }
}
