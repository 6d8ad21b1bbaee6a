package settings;

public final class Settings
{
    public static boolean enabled;
    public static String status;
    public static String label;
    public static Integer limit;

    public static boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Defaults are disabled, status "0", an empty label and a limit of 6.
     */
    static
    {
        status = "0";
        enabled = false;
        label = "";
        limit = Integer.valueOf(6);
    }
}
