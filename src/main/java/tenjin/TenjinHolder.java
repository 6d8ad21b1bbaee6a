/*
 * Holds one shared TenjinSDK in a static field; tests reset it to null.
 */
package tenjin;

import com.tenjin.android.TenjinSDK;

public final class TenjinHolder {


    public static TenjinSDK instance;
}
