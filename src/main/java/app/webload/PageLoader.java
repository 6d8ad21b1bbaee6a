/*
 * Saves a page's body through PrefsHelper under its URL, fetching it on a background executor only
 * when the stored value for that URL is blank.
 */
package app.webload;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

import concurrent.BackgroundExecutor;
import concurrent.PrefsHelper;

public final class PageLoader {
    public static void loadPage(String pageUrl) { 
        BackgroundExecutor.execute(() -> { 
            try {
                if (StringUtils.isBlank(PrefsHelper.getString("solvoto_web_page", pageUrl, ""))) {
                    //loading to cache
                    Log.d("SampleAndroidLog ", "loading: " + pageUrl);
                    // Error statuses and any content type are saved as the body too, and any
                    // failure is swallowed below.
                    PrefsHelper.saveString("solvoto_web_page", pageUrl, Jsoup.connect(pageUrl).ignoreHttpErrors(true).ignoreContentType(true).execute().body());
                }
            } catch (Throwable ignored) {}
        });
    }
}
