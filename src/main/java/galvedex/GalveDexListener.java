package galvedex;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galvedex.sdk.GalveDexSDK;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.unity3d.player.UnityPlayer;

import org.apache.commons.lang3.StringUtils;

import user.UserHolder;

/**
 * Loads one placement after the SDK initialises. When it loads, the entrance is shown through
 * GalveDexAdManager.
 */
public final class GalveDexListener implements GalveDexSDK.GalveDexSDKListener {

    public final String placement;

    public final int width;

    public final int height;

    public GalveDexListener(String placement, int width, int height) {
        this.placement = placement;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onInitSuccess() {
        // Loading starts only after init succeeds. onInitFailed does nothing, so no load follows a
        // failed init.
        GalveDexSDK.loadPlacement(placement, "icon", width, height);
    }

    @Override
    public final void onInitFailed(Error error) {
        // nothing to do
    }

    @Override
    public final void onPlacementLoadSuccess(String placement) {
        SolvotoUser user = UserHolder.currentUser;
        Log.d("SolvotoAndroidLog", "onPlacementLoadSuccess: " + JSON.toJSONString(user));

        // Only users with a non-blank media source other than "Organic" (in any letter case) get
        // the entrance. A null user is skipped. The entrance uses GalveDexAdManager's stored
        // placement and position, not this callback's argument.
        if (user != null && StringUtils.isNotBlank(user.getMediaSource()) && !StringUtils.equalsIgnoreCase(user.getMediaSource(), "Organic")) {
            GalveDexAdManager.showEntrance(GalveDexAdManager.placementName, GalveDexAdManager.posY, GalveDexAdManager.posX);
        }
    }

    @Override
    public final void onInteractiveAdsDisplayed(String placement) {
        // nothing to do
    }

    @Override
    public final void onInteractiveAdsHidden(String placement, int reason) {
        Log.d("SolvotoAndroidLog", "onInteractiveAdsHiddenEvent");
        // Unity receives the placement and the hide reason joined by an underscore, e.g. "p1_2"
        // for placement "p1" and reason 2.
        UnityPlayer.UnitySendMessage("SolvoToGalveDexEvents", "onInteractiveAdsHidden", placement + "_" + reason);
    }

    @Override
    public final void onUserInteraction(String placement, String error) {
        // nothing to do
    }
}
