/*
 * Two process-wide server configuration objects kept as static fields, which any code can read or
 * replace.
 */
package timesync;

import com.solvoto.solvoto_android_sdk.config.server.AdvertConfig;
import com.solvoto.solvoto_android_sdk.config.server.GalveDexConfigV2;

public final class SdkConfig {

    public static GalveDexConfigV2 galveDexConfig;
    public static AdvertConfig advertConfig;
}
