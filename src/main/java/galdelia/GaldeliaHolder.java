package galdelia;

import com.galdelia.android.GaldeliaSDK;

public final class GaldeliaHolder {


    /**
     * Shared across the process and null until assigned.
     */
    public static GaldeliaSDK instance;
}
