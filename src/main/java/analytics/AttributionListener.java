/*
 * Handles AppsFlyer conversion callbacks by recording the install's media source and related
 * campaign fields on the current user, and by signalling GalveDexAdManager once a source is set. A
 * new non-organic source is stored together with site, campaign, ad set and click time. Organic
 * data, or data that cannot set a source, marks a still-blank user as Organic. In both paths
 * AppsFlyer tracking is stopped unless the stored source is the single one the code keeps tracking
 * for. Failure callbacks only log or do nothing.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import galvedex.GalveDexAdManager;
import user.UserHolder;

public final class AttributionListener implements AppsFlyerConversionListener
{
    /**
     * Passed to AppsFlyerLib.stop when tracking is turned off.
     */
    public final Context appContext;

    public AttributionListener(Context appContext)
    {
        this.appContext = appContext;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData)
    {
        try {
            SolvotoUser user = UserHolder.currentUser;
            // A missing af_status makes requireNonNull throw, and the outer catch then drops the
            // whole callback without changing the user.
            final String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
            Log.d("SolvotoAndroidLog af", conversionData.toString());
            // Example: af_status "Non-organic" with media_source "x" and a blank stored source
            // sets the source to "x", copies the optional fields, stops tracking and returns.
            if (!status.equalsIgnoreCase("Organic")) {
                Object mediaSource = conversionData.get("media_source");
                // An already stored source is never overwritten, so repeated callbacks keep the
                // first source.
                if (mediaSource != null && StringUtils.isBlank(user.getMediaSource()))
                {
                    user.setMediaSource(mediaSource.toString());
                    GalveDexAdManager.notifyPlacementLoaded();
                    // Each optional field has its own try, so a failure on one still lets the
                    // later ones be copied.
                    try {
                        Object siteid = conversionData.get("af_siteid");
                        if (siteid != null) {
                            user.setSite(siteid.toString());
                        }
                    } catch (Throwable t) {}

                    try {
                        Object campaign = conversionData.get("campaign");
                        if (campaign != null) {
                            user.setCampaign(campaign.toString());
                        }
                    } catch (Throwable t) {}

                    try {
                        Object adset = conversionData.get("af_adset");
                        if (adset != null) {
                            user.setAdset(adset.toString());
                        }
                    } catch (Throwable t) {}

                    try {
                        Object clickTime = conversionData.get("click_time");
                        if (clickTime != null) {
                            user.setCt(clickTime.toString());
                        }
                    } catch (Throwable t) {}
                    Log.d("SolvotoAndroidLog ", "solvotoUser.getMediaSource(): " + user.getMediaSource());
                    // Tracking continues only for this media source
                    if (!StringUtils.equalsIgnoreCase(user.getMediaSource(), "bytedanceglobal_int")) {
                        Log.d("SolvotoAndroidLog ", "not bytedanceglobal_int: " + user.getMediaSource());
                        AppsFlyerLib.getInstance().stop(true, appContext);
                    }
                    // Returning skips the block below.
                    return;
                }
            }


            // Reached for organic data, and for non-organic data that has no media_source or
            // arrives once a source is already set. Only a blank source becomes "Organic", and
            // tracking is stopped unless the stored source is the one that keeps tracking.
            if (StringUtils.isBlank(user.getMediaSource())) {
                user.setMediaSource("Organic");
                GalveDexAdManager.notifyPlacementLoaded();
            }
            if (!StringUtils.equalsIgnoreCase(user.getMediaSource(), "bytedanceglobal_int")) {
                AppsFlyerLib.getInstance().stop(true, appContext);
            }
        } catch (Throwable t){}
    }

    @Override
    public void onConversionDataFail(String errorMessage)
    {
        // Only logs; the user's media source stays as it was.
        Log.d("SolvotoAndroidLog af", "init error: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData)
    {

    }

    @Override
    public void onAttributionFailure(String errorMessage)
    {

    }
}
