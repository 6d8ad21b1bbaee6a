/*
 * Fills a log record from the current user and app settings, then sends all of its fields as an
 * HTTP GET query string. `uploadAsync` hands the same work to a background executor so the caller
 * is not blocked. `upload` calls `fillFields` before serializing, so whatever values the caller
 * set on those fields are overwritten with the user's current state. Any failure during filling,
 * encoding or sending ends the upload without reaching the caller.
 */
package analytics2;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.log.SolvotoLog;

import concurrent.BackgroundExecutor;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jsoup.Jsoup;

import settings.Settings;

import user.UserHolder;

public final class LogUploader {

    public static void upload(SolvotoLog log) {
        // A null log returns at once, with no request made.
        if (log == null) {
            return;
        }

        try {
            fillFields(log);
            // Round-trips the log through JSON to get its fields as pairs, each value URL-encoded.
            // Two fields a=1 and b=2 give "a=1&b=2&".
            JSONObject jSolvotoLog = JSONObject.parseObject(JSON.toJSONString(log));
            StringBuffer params = new StringBuffer();
            for (String key : jSolvotoLog.keySet()) {
                String value = jSolvotoLog.getString(key);
                params.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
            }
            // The query string is appended to a fixed endpoint. It keeps the trailing "&" left by
            // the loop.
            String url = "https://api.gameserver.example/solvoto/api/log?" + params;
            // Tolerating HTTP error codes and any content type keeps a non-2xx or non-HTML reply
            // from throwing. The response itself is discarded.
            Jsoup.connect(url).ignoreHttpErrors(true).ignoreContentType(true).execute();


            Log.d("SolvotoAndroidLog ", "log: " + url);
        } catch (Throwable e) {

        }
    }

    public static void uploadAsync(SolvotoLog log) {
        // Returns at once; the fill, encode and send steps all run on the executor's thread.
        BackgroundExecutor.execute(() -> {
            upload(log);
        });
    }

    public static void fillFields(SolvotoLog log) {

        // Reads the shared current user at call time, so each upload reflects the user's state at
        // that moment.
        SolvotoUser user = UserHolder.currentUser;

        log.setAdIntLoadCount((long) user.getAdIntLoadCount());
        log.setAdRvLoadCount((long) user.getAdRvLoadCount());
        log.setAdIntCount((long) user.getAdIntCount());
        log.setAdRvCount((long) user.getAdRvCount());
        log.setV(Settings.version);
        log.setBundleId(Settings.bundleId);
        log.setGuideClickCount((long) user.getGuideClickCount());
        // A null, empty or whitespace-only media source is reported as "Organic".
        if (StringUtils.isBlank(user.getMediaSource())) {
            log.setMediaSource("Organic");
        } else {
            log.setMediaSource(user.getMediaSource());
        }
        log.setInstallTime(user.getIt());
        log.setIv(user.getIv());
        log.setLevel(user.getpLev());
        log.setuLevel(user.getuLev());
        log.setPlayCount((long) user.getPlayCount());
        log.setUserId(user.getId());
        // The stored cash is divided by 100, so 1234 becomes 12.34.
        log.setUserMaxCash(Double.valueOf(user.getCash()) / 100.0);
        log.setUserMaxCoin(user.getCoin());
        // The event time uses the device clock in UTC, formatted as year-month-day and 24-hour
        // time.
        log.setEventTime(DateTime.now(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss"));
        log.setCampaign(user.getCampaign());
        log.setSite(user.getSite());
        log.setAdset(user.getAdset());
        log.setCt(user.getCt());

    }


}
