/*
 * Serves as the base activity for a WebView-based interactive ad screen whose WebView a subclass
 * supplies. onCreate reads the mode, session key and repeat count from the launching intent. It
 * then makes the window fullscreen and immersive, copies the orientation of GalveDexSDK's start
 * activity, and tells the SDK listener the ads are displayed. The system back key only walks back
 * through WebView history, while handleBack is the path that closes the activity and reports
 * onInteractiveAdsHidden. suspendControls and resumeControls record the wanted visibility of the
 * toolbar and close button, and apply it on the UI thread only once controlsReady is true.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvedex.sdk.GalveDexSDK;

public abstract class BaseInteractiveActivity extends Activity
{
    public boolean             controlsVisible = true;
    public LinearLayout        toolbar;
    public Button              closeButton;
    public ImageView           logoView;
    public TextView            titleView;
    public int                 mode = 0;
    public String              sessionKey = "";
    public int                 times = 1;
    public boolean             controlsReady;


    /**
     * May return null; every back path checks for that before touching the WebView.
     */
    public abstract WebView getWebView();


    @Override
    public final void onBackPressed()
    {
        // Without a WebView the default back behaviour finishes the activity; with a WebView that
        // has no history the press is swallowed and nothing happens.
        if (this.getWebView() == null)
        {
            super.onBackPressed();
            return;
        }
        if (this.getWebView().canGoBack())
        {
            this.getWebView().goBack();
        }
    }

    private void hideControls()
    {
        if (this.toolbar != null)
        {
            this.toolbar.setVisibility(View.GONE);
        }
        if (this.closeButton != null)
        {
            // INVISIBLE keeps the close button's layout space, while the toolbar is removed from
            // layout entirely.
            this.closeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showControls()
    {
        if (this.toolbar != null)
        {
            this.toolbar.setVisibility(View.VISIBLE);
        }
        if (this.closeButton != null)
        {
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    public final void suspendControls()
    {
        this.controlsVisible = false;
        // Before the controls are ready only the flag changes; the views are not touched.
        if (this.controlsReady)
        {
            this.runOnUiThread(this::hideControls);
        }
    }

    public final void resumeControls()
    {
        this.controlsVisible = true;
        if (this.controlsReady)
        {
            this.runOnUiThread(this::showControls);
        }
    }

    public final void handleBack()
    {
        if (this.getWebView() != null && this.getWebView().canGoBack())
        {
            this.getWebView().goBack();
        }
        else
        {
            final GalveDexSDK.GalveDexSDKListener listener = GalveDexSDK.getListener();
            if (listener != null)
            {
                // Mode 2 is reported as 1 and every other mode as 0.
                listener.onInteractiveAdsHidden(this.sessionKey, this.mode == 2 ? 1 : 0);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        this.mode = intent.getIntExtra("mode", 0);
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        this.sessionKey = intent.getStringExtra("sk");
        // Only counts above 1 replace the default, so a missing, zero or negative extra leaves
        // times at 1.
        final int times = intent.getIntExtra("times", 1);
        if (times > 1)
        {
            this.times = times;
        }
        // Any failure while styling the window is ignored so the activity still opens.
        try
        {
            final Window window = this.getWindow();
            if (window != null)
            {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    window.setStatusBarColor(Color.BLACK);
                }
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                if (GalveDexSDK.getStartActivity() != null)
                {
                    this.setRequestedOrientation(GalveDexSDK.getStartActivity().getRequestedOrientation());
                }
            }
        }
        catch (final Throwable t) {}
        // Exceptions thrown by the listener are swallowed so they cannot break activity creation.
        try
        {
            if (GalveDexSDK.getListener() != null)
            {
                GalveDexSDK.getListener().onInteractiveAdsDisplayed(this.sessionKey);
            }
        }
        catch (final Throwable t2) {}
    }
}
