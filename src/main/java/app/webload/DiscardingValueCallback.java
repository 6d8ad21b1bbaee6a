/*
 * Accepts any value delivered to this callback and does nothing.
 */
package app.webload;

import android.webkit.ValueCallback;

public final class DiscardingValueCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object value) {
        //just discarding
    }
}
