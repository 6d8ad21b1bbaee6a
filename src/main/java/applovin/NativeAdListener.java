/*
 * Places each loaded MAX native ad view into one shared FrameLayout on the activity's content
 * view. A new load destroys the ad stored earlier and records the new one in AdManager.nativeAd.
 * Then, on the UI thread, it creates the container on first use, clears it and adds the new view
 * at posX, posY. Load failures and clicks are ignored.
 */
package applovin;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.solvoto.solvoto_android_sdk.R;

public final class NativeAdListener extends MaxNativeAdListener {

    /**
     * Pixel offset applied with setX inside the container. posY is applied the same way with setY.
     */
    public final int posX;

    public final int posY;

    public NativeAdListener(int posX, int posY) {
        super();
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
        Log.d("SolvotoAndroidLog", "setNativeAdListener start");
        // Destroying before overwriting keeps one live native ad. This needs nativeAdLoader to be
        // set whenever nativeAd is non-null.
        if (AdManager.nativeAd != null) {
            AdManager.nativeAdLoader.destroy(AdManager.nativeAd);
        }

        // Save ad for cleanup
        AdManager.nativeAd = ad;

        // Add ad view to the container
        AdManager.activity.runOnUiThread(() -> {
            // Created once, sized from the max_native_ad_width and max_native_ad_height
            // dimensions, and reused for every later ad.
            if (AdManager.nativeAdContainer == null) {
                AdManager.nativeAdContainer = new FrameLayout(AdManager.activity);
                AdManager.nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
                AdManager.activity.addContentView(AdManager.nativeAdContainer, new FrameLayout.LayoutParams(AdManager.activity.getResources().getDimensionPixelSize(R.dimen.max_native_ad_width), AdManager.activity.getResources().getDimensionPixelSize(R.dimen.max_native_ad_height)));
            }
            // Clearing first leaves only the newest ad view in the container.
            AdManager.nativeAdContainer.removeAllViews();
            maxNativeAdView.setX(posX);
            maxNativeAdView.setY(posY);
            maxNativeAdView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(900, 750);
            AdManager.nativeAdContainer.addView(maxNativeAdView, params);
            Log.d("SolvotoAndroidLog", "setNativeAdListener end");
        });
    }

    @Override
    public final void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        // nothing to do
    }

    @Override
    public final void onNativeAdClicked(MaxAd ad) {
        // nothing to do
    }
}
