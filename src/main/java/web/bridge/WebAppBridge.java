/*
 * Exposes methods that JavaScript in a WebView can call, passing page events to the hosting
 * interactive activity and to the SDK's listener. Join and click events are reported as
 * "INTERACTIVE_PLAY" and "INTERACTIVE_CLICK" for the current placement. Calls from JavaScript
 * arrive off the UI thread, so `activityJoin` posts its result change to the UI thread. Other
 * calls act on the activity directly.
 */
package web.bridge;

import activity.BaseInteractiveActivity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.galvedex.sdk.GalveDexSDK;

import org.apache.commons.lang3.StringUtils;

public final class WebAppBridge {

    public BaseInteractiveActivity activity;

    @JavascriptInterface
    public int needResetTimes() {
        // Returns 1 only when an activity is set and its mode is 2; otherwise 0. JavaScript gets
        // an int rather than a boolean.
        return activity != null && activity.mode == 2 ? 1 : 0;
    }

    public WebAppBridge(BaseInteractiveActivity activity) {

        this.activity = activity;
    }



    private void setResultOk() {
        activity.setResult(Activity.RESULT_OK);
    }

    @JavascriptInterface
    public void activityJoin() {
        Log.d("activityJoinnnnnnn", "");
        activity.runOnUiThread(() -> {
            setResultOk();
        });
        GalveDexSDK.getListener().onUserInteraction(GalveDexSDK.getCurrentPlacement(), "INTERACTIVE_PLAY");
    }

    @JavascriptInterface
    public void activityLoadSuccess() {

    }

    @JavascriptInterface
    public void advertClick() {

        GalveDexSDK.getListener().onUserInteraction(GalveDexSDK.getCurrentPlacement(), "INTERACTIVE_CLICK");
    }

    @JavascriptInterface
    public void closeBtnHide() {
        activity.suspendControls();
    }


    @JavascriptInterface
    public void closeBtnShow() {
        activity.resumeControls();
    }


    @JavascriptInterface
    public int getScreenOrientation() {
        // The orientation comes from the SDK's start activity, not from the activity this bridge
        // holds.
        int res = GalveDexSDK.getStartActivity().getRequestedOrientation();
        boolean isPortrait;
        if (res != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && res != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // No fixed orientation requested: derive it from the current window size
            WindowManager wm = GalveDexSDK.getStartActivity().getWindowManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = wm.getCurrentWindowMetrics().getBounds();
                // For example, a width of 1080 and a height of 2340 gives portrait. Equal sides
                // give landscape.
                isPortrait = bounds.width() < bounds.height();
            } else {
                isPortrait = wm.getDefaultDisplay().getWidth() < wm.getDefaultDisplay().getHeight();
            }
            res = isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return res;
    }


    @JavascriptInterface
    public boolean isAppInstalled(final String packageName) {
        // A null or empty package name returns false without querying the package manager.
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // The lookup succeeding means the package is known to this app's package manager.
            // `NameNotFoundException` maps to false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;

        }
    }

    @JavascriptInterface
    public void killSelf() {
        activity.finish();
    }

}
