package galvedex;

import android.os.Handler;

import com.galvedex.sdk.GalveDexSDK;
import com.solvoto.solvoto_android_sdk.User.SolvotoUser;
import com.solvoto.solvoto_android_sdk.config.server.GalveDexConfigV2;
import com.unity3d.player.UnityPlayer;

import org.apache.commons.lang3.StringUtils;

import timesync.SdkConfig;
import user.UserHolder;

/**
 * Static state for the GalveDex entrance. posX, posY, placementName and listener are read later by
 * notifyPlacementLoaded and GalveDexListener.
 */
public final class GalveDexAdManager {

    public static float posX;

    public static float posY;

    public static String placementName;

    public static GalveDexListener listener;

    /**
     * Shows the entrance only if the SDK is initialised, GalveDex is open to everyone or to this
     * user, and the user's cash has reached the configured threshold. Each retry checks every gate
     * again, so retries stop once any gate fails.
     */
    public static void showEntrance(String placement, float y, float x) {
        if (!GalveDexSDK.isSDKInit()) {
            return;
        }
        GalveDexConfigV2 config = SdkConfig.galveDexConfig;
        SolvotoUser user = UserHolder.currentUser;
        if (!(config.getGalveDexAllOpen() == 1 || user.divide1() == 1)) {
            return;
        }
        if (user.getCash() < config.getGalveDexOpen()) {
            return;
        }
        if (GalveDexSDK.isPlacementReady(placement)) {
            GalveDexSDK.showInteractiveEntrance(UnityPlayer.currentActivity, placement, y, x, 1);
        } else {
            // Retry until the placement is ready
            new Handler().postDelayed(() -> showEntrance(placement, y, x), 1000);
        }
    }

    /**
     * Calls the listener only when a listener is set, the placement name is not blank and that
     * placement is ready. Otherwise it does nothing.
     */
    public static void notifyPlacementLoaded() {
        if (listener == null) {
            return;
        }
        if (StringUtils.isBlank(placementName)) {
            return;
        }
        if (!GalveDexSDK.isPlacementReady(placementName)) {
            return;
        }
        listener.onPlacementLoadSuccess(placementName);
    }
}
