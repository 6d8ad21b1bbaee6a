/*
 * Builds in code a screen with a toolbar row above a WebView that fills the rest, then loads the
 * URL from the launching intent's "url" extra. The toolbar shows the app icon, a title taken from
 * sessionKey, and a Close button that calls handleBack. The WebView runs JavaScript with DOM
 * storage on, and a WebAppBridge bound to this activity is exposed to the page as "WebAppBridge".
 * controlsReady turns true only once every view is in place, just before the page starts loading.
 */
package activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import web.bridge.WebAppBridge;

/**
 * Shows an interactive ad page under a toolbar with the app's logo, a title and a close button.
 */
public class InteractiveAdActivity extends BaseInteractiveActivity
{
    /**
     * Assigned in onCreate, and null until then; getWebView hands back whatever is here.
     */
    public WebView webView;

    @Override
    public WebView getWebView()
    {
        return this.webView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.logoView = new ImageView(this);
        this.logoView.setImageDrawable(this.getApplicationInfo().loadIcon(this.getPackageManager()));
        this.titleView = new TextView(this);
        this.titleView.setText(this.sessionKey);
        this.closeButton = new Button(this);
        this.closeButton.setText("Close");
        this.closeButton.setOnClickListener(v -> this.handleBack());
        this.toolbar = new LinearLayout(this);
        this.toolbar.addView(this.logoView);
        // Zero width with weight 1 gives the title all spare toolbar width, which keeps the close
        // button at the right edge.
        this.toolbar.addView(this.titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        this.toolbar.addView(this.closeButton);

        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // The interface is added before loadUrl, so the first page load can already see
        // WebAppBridge.
        this.webView.addJavascriptInterface(new WebAppBridge(this), "WebAppBridge");

        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(this.toolbar);
        // Zero height with weight 1 gives the WebView all the height left under the toolbar.
        root.addView(this.webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        this.setContentView(root);
        // Set after setContentView, so the flag is only true once the toolbar and close button
        // exist.
        this.controlsReady = true;
        this.webView.loadUrl(this.getIntent().getStringExtra("url"));
    }
}
