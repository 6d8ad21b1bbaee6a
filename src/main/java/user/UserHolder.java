/*
 * Holds the current user as one shared static, read by the ad listeners.
 */
package user;

import com.solvoto.solvoto_android_sdk.User.SolvotoUser;

public final class UserHolder {

    public static SolvotoUser currentUser;
}
