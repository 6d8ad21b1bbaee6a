package concurrent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class UrlOpener {

    /**
     * Opens the URL in whatever app handles it, such as the store app for a store link.
     */
    public static void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
