package settings;

public final class Settings
{
    public static boolean enabled;
    public static String version;
    public static String bundleId;
    public static Integer pieceCount;

    public static boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Defaults are disabled, version "0", an empty bundle id and 6 pieces.
     */
    static
    {
        version = "0";
        enabled = false;
        bundleId = "";
        pieceCount = 6;
    }
}
