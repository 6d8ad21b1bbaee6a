/*
 * Shows a full-screen WebView and loads a page named in the launching intent's extras. The page
 * can call into the app through a WebBridge registered as SolvotoWebInterface. Store links and
 * non-web schemes go to other activities, while http and https links stay in the WebView. The
 * WebView is kept in a static field so notifyAddChances can reach the open page: onCreate sets it
 * and finish clears it, so a call with no activity open does nothing.
 */
package com.solvoto.solvoto_android_sdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvoto.solvoto_android_sdk.R;

import org.apache.commons.lang3.StringUtils;

import app.webload.DiscardingValueCallback;
import app.webload.PageLoader;
import concurrent.PrefsHelper;

public class SolvotoWebActivity extends Activity {

    /**
     * Set in onCreate and reset to null in finish, and each use in this class checks for null
     * first.
     */
    public static WebView webView;

    private void goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bridge methods are called off the main thread, while WebView navigation must happen on the
     * UI thread, so WebBridge's back request is posted here.
     */
    private void goBackOnUiThread() {
        runOnUiThread(() -> goBackIfPossible());
    }

    public static void notifyAddChances() {
        if (webView != null) {
            try {
                // Runs the page's global addChances function and discards the result. Any thrown
                // error is swallowed.
                webView.evaluateJavascript("javascript:addChances()", new DiscardingValueCallback());
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        webView = null;
    }

    @Override
    public final void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 状态栏黑色，全屏并隐藏导航栏
        try {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.BLACK);
                }
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Throwable e) {
            // ignore
        }
        setContentView(R.layout.activity_solvoto_web);
        webView = findViewById(R.id.webview);
        // The listener lets the page's goBack call walk the WebView history the same way the back
        // key does.
        webView.addJavascriptInterface(new WebBridge(() -> goBackOnUiThread()), "SolvotoWebInterface");
        // 防跳转
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Store links, the market: scheme or the store's web pages, open in an external
                // app instead of loading here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    try {
                        if (StringUtils.startsWith(url, "market:")
                                || StringUtils.startsWith(url, "https://play.google.com/store/")
                                || StringUtils.startsWith(url, "http://play.google.com/store/")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        }
                        // Returning false lets the WebView load ordinary web links itself.
                        if (StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://")) {
                            return false;
                        } else {
                            // Any other scheme goes to an activity that can view it, and is
                            // launched only if that activity is exported. True is returned either
                            // way, so the WebView never tries to load the scheme. If no activity
                            // matches, resolveActivityInfo gives null, the exception is swallowed,
                            // and the default handling below decides.
                            Context context = SolvotoWebActivity.this;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), 0);
                            if (activityInfo.exported) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            return true;
                        }
                    } catch (Throwable e) {
                        //ignore
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        // Downloads are not saved in the app: openExternalUrl uses only the URL and hands it to
        // the system as a view intent.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> openExternalUrl(url, userAgent, contentDisposition, mimetype, contentLength));
        // setting
        WebSettings settings = webView.getSettings();
        // 启用 JavaScript 和 DOM 存储
        settings.setJavaScriptEnabled(true);
        // JavaScript must be on for the page to call the bridge interface registered above.
        settings.setDomStorageEnabled(true);
        // 加载web
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String mode = intent.getStringExtra("mode");
        // In local mode the page HTML is read from preferences using the fixed key and the URL,
        // with an empty default when nothing is stored.
        if (StringUtils.equals(mode, "local")) {
            String key = "solvoto_web_page";
            String html = PrefsHelper.getString(key, url, "");
            Log.d("SolvotoAndroidLog ", "html: " + html);
            // With nothing stored, the URL is passed to PageLoader.loadPage and then loaded over
            // the network this time.
            if (StringUtils.isBlank(html)) {
                PageLoader.loadPage(url);
                webView.loadUrl(url);
            } else {
                // Stored HTML gets a fixed https base URL, so its relative links and same-origin
                // features resolve against that origin rather than a blank data URL.
                webView.loadDataWithBaseURL("https://cdn.rewards-sdk.example", html, "text/html; charset=UTF-8", null, null);
            }
        } else {
            // load
            webView.loadUrl(url);
        }
    }

    /**
     * Opens the URL in whatever app handles a plain view intent, in a new task.
     */
    private void openExternalUrl(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
