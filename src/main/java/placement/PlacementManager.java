/*
 * Keeps ad placements per sk and draws their creatives as floating images over activities.
 * loadPlacement fills the in-memory placements map from a stored SharedPreferences copy or from
 * shuffled default creatives, then starts at most one background fetchPlacement per sk, tracked in
 * loadStates, whose result replaces both the map entry and the stored copy. showPlacement adds a
 * transparent full-screen overlay per activity and starts refreshPlacement. Every 30 seconds
 * refreshPlacement calls renderCreative, which moves the single shared ImageView for that sk into
 * the overlay with the next creative and reports show and click events. hidePlacement hides that
 * view, which also makes renderCreative skip its rounds.
 */
package placement;

import concurrent.BackgroundExecutor;
import concurrent.PrefsHelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.galvedex.sdk.GalveDexSDK;
import com.galvedex.sdk.server.dto.PlacementDtoV2;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

public final class PlacementManager
{
    /**
     * Maps sk to its PlacementDtoV2; writes happen while holding the class lock.
     */
    public static final HashMap placements;

    /**
     * Maps sk to LoadState; a missing entry is treated like NONE.
     */
    public static final HashMap loadStates;

    /**
     * Seeded in the static block; loadPlacement copies it before shuffling, so the shared list
     * keeps its order.
     */
    public static final ArrayList defaultCreatives;

    /**
     * One ImageView per sk is shared by all activities, and rendering moves it into the latest
     * overlay. It is built on the application context, so it keeps no activity alive.
     */
    public static final HashMap imageViews;

    // placement key -> (activity -> overlay layout)
    public static HashMap overlays;

    /**
     * Created in the static block, so it is bound to the looper of the thread that first
     * initializes this class; the refresh loop runs there.
     */
    public static final Handler handler;

    public static synchronized void loadPlacement(final String sk, final String gaid, final String vendorId, final int width, final int height) {
        // An entry already in memory is never replaced here; only fetchPlacement overwrites it.
        if (!PlacementManager.placements.containsKey(sk)) {
            final SharedPreferences sp = PrefsHelper.context.getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE);
            final String key = "galveDex_2020_Placement_" + sk;
            // This is the same key fetchPlacement writes after a successful fetch.
            final String placementString = sp.getString(key, null);
            PlacementDtoV2 placement = null;
            if (!StringUtils.isEmpty(placementString)) {
                try {
                    // A stored string that fails to parse is treated as if nothing were stored.
                    placement = JSON.parseObject(placementString, PlacementDtoV2.class);
                }
                catch (final Throwable t) {}
            }
            if (placement != null) {
                PlacementManager.placements.put(sk, placement);
            }
            else {
                // No cached placement: fall back to the built-in creatives until the server responds
                placement = new PlacementDtoV2();
                placement.setWidth(width);
                placement.setHeight(height);
                final String gaidStr = GalveDexSDK.getGAID();
                placement.setLink(String.format("https://aios.soinluck.com/scene?sk=%s&lzdid=%s&preload=1", sk, gaidStr));
                // The copy is shuffled so each new placement gets its own random order of the
                // defaults.
                final ArrayList placementCreativeList = new ArrayList(PlacementManager.defaultCreatives);
                Collections.shuffle(placementCreativeList);
                placement.setCreatives(placementCreativeList);
                PlacementManager.placements.put(sk, placement);
            }
        }
        final LoadState state = (LoadState) PlacementManager.loadStates.get(sk);
        // Example: the first call sees null, marks LOADING and fetches; a call during the fetch
        // sees LOADING and starts nothing; after a failure the state is NONE, so the next call
        // retries; after LOADED no call fetches again.
        if (state == null || state == LoadState.NONE) {
            PlacementManager.loadStates.put(sk, LoadState.LOADING);
            BackgroundExecutor.executor.execute(() -> {
                try {
                    fetchPlacement(sk, gaid, vendorId, width, height);
                    // The task runs outside this synchronized method, so it takes the class lock
                    // again before writing.
                    synchronized (PlacementManager.class) {
                        PlacementManager.loadStates.put(sk, LoadState.LOADED);
                    }
                }
                catch (final Throwable t2) {
                    synchronized (PlacementManager.class) {
                        PlacementManager.loadStates.put(sk, LoadState.NONE);
                    }
                }
            });
        }
        // Called on every call, whether or not a fetch was started or has finished.
        GalveDexSDK.getListener().onPlacementLoadSuccess(sk);
    }

    public static void fetchPlacement(final String sk, final String gaid, final String vendorId, final int width, final int height) throws IOException {
        // Network errors, an unparsable body or a missing data object all throw from this method,
        // and loadPlacement's task then resets the state to NONE.
        final PlacementDtoV2 placement = JSON.parseObject(Jsoup.connect(String.format("https://aios.soinluck.com/api/v1/placement/get/v2?sk=%s&gaid=%s&type=%s&width=%s&height=%s", sk, gaid, vendorId, width, height)).ignoreContentType(true).ignoreHttpErrors(true).header("User-Agent", PlacementReporter.userAgent).execute().body()).getObject("data", PlacementDtoV2.class);
        placement.setWidth(width);
        placement.setHeight(height);
        // Shuffling makes the display order differ from one fetch to the next.
        Collections.shuffle(placement.getCreatives());
        synchronized (PlacementManager.class) {
            PlacementManager.placements.put(sk, placement);
        }
        try {
            final String placementStr = JSON.toJSONString(placement);
            // commit writes synchronously on the background thread; a storage failure is swallowed
            // and does not undo the LOADED state.
            PrefsHelper.context.getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE).edit().putString("galveDex_2020_Placement_" + sk, placementStr).commit();
        } catch (Throwable throwable) {
        }
    }
    public static void hidePlacement(final Activity context, final String key) {
        if (context == null || context.isDestroyed()) {
            return;
        }

        final ImageView view = (ImageView) PlacementManager.imageViews.get(key);
        // No view exists until renderCreative has drawn this key at least once.
        if (view == null)
        {
            return;
        }

        context.runOnUiThread(() -> {
            try
            {
                // Besides hiding the view, GONE makes renderCreative skip later rounds until
                // showPlacement sets it VISIBLE again.
                view.setVisibility(View.GONE);
            }
            catch (final Throwable t) {}
        });
    }

    public static synchronized void showPlacement(final Activity context, final String sk, final float y, final float x) {
        // The lookup runs on the UI thread, so a second call sees the overlay the first one added.
        context.runOnUiThread(() -> {
            final Map activities = (Map) PlacementManager.overlays.get(sk);
            if (activities == null) {
                final HashMap hashMap = new HashMap();
                final FrameLayout overlay = new FrameLayout(context);
                overlay.setBackgroundColor(Color.TRANSPARENT);
                context.addContentView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The first render is posted to the handler rather than run inline, so it happens
                // after this UI callback has added the overlay.
                PlacementManager.handler.post(() -> refreshPlacement(context, overlay, sk, y, x));
                hashMap.put(context, overlay);
                PlacementManager.overlays.put(sk, hashMap);
            }
            else {
                // An activity with no overlay for this sk gets its own overlay and loop, and
                // returns without touching visibility.
                if (activities.get(context) == null) {
                    final FrameLayout overlay = new FrameLayout(context);
                    overlay.setBackgroundColor(Color.TRANSPARENT);
                    context.addContentView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    PlacementManager.handler.post(() -> refreshPlacement(context, overlay, sk, y, x));
                    activities.put(context, overlay);
                    return;
                }
                final ImageView view = (ImageView) PlacementManager.imageViews.get(sk);
                if (view != null) {
                    // This already runs on the UI thread, so runOnUiThread executes the block
                    // immediately.
                    context.runOnUiThread(() -> {
                        try {
                            view.setVisibility(View.VISIBLE);
                        }
                        catch (final Throwable t) {}
                    });
                }
            }
        });
    }

    /**
     * Shows the next creative and reschedules itself every 30 seconds until the activity is destroyed.
     */
    public static void refreshPlacement(final Activity context, final FrameLayout overlay, final String sk, final float y, final float x) {
        // Each call renders once and reschedules. After destruction the loop stops, the shared
        // view leaves the overlay and the activity's entry is removed, so a later showPlacement
        // builds a new overlay.
        if (!context.isDestroyed()) {
            renderCreative(context, overlay, sk, y, x);
            // 30000 ms gives one creative every 30 seconds per activity overlay.
            PlacementManager.handler.postDelayed(() -> refreshPlacement(context, overlay, sk, y, x), 30000L);
            return;
        }
        overlay.removeAllViews();
        final Map activities = (Map) PlacementManager.overlays.get(sk);
        if (activities != null) {
            // Removing the entry lets a later showPlacement from the same activity object build a
            // fresh overlay and loop.
            activities.remove(context);
        }
    }

    public static void renderCreative(final Activity context, final FrameLayout overlay, final String sk, final float y, final float x) {
        // The placement is read through GalveDexSDK's cache. If there is no placement or pop
        // returns null, nothing is drawn this round, but the loop continues.
        final PlacementDtoV2 placement = GalveDexSDK.getPlacementInCache(sk);
        if (placement != null) {
            final PlacementDtoV2.Creative creative = placement.pop();
            if (creative != null) {
                // The creative has already been taken by pop, so a destroyed activity here loses
                // that creative for this round.
                if (context.isDestroyed()) {
                    return;
                }
                context.runOnUiThread(() -> {
                    ImageView imageView = (ImageView) PlacementManager.imageViews.get(sk);
                    if (imageView == null) {
                        // The application context keeps the shared view from holding on to the
                        // activity.
                        imageView = new ImageView(context.getApplicationContext());
                        PlacementManager.imageViews.put(sk, imageView);
                    }
                    else if (imageView.getVisibility() != View.VISIBLE) {
                        // A hidden view stays hidden, and no show is reported while hidePlacement
                        // is in effect.
                        return;
                    }

                    // The listener is replaced on each render, so a click reports the creative
                    // that is currently drawn.
                    imageView.setOnClickListener(v -> {
                        GalveDexSDK.openInteractiveAdsWithoutReport(sk, 0, 1);
                        GalveDexSDK.reportPlacementEvent(sk, creative.getId().toString(), "click", GalveDexSDK.getGAID());
                    });
                    // A view can have only one parent, and addView would throw if the view were
                    // still attached to another overlay.
                    if (imageView.getParent() != null) {
                        ((ViewGroup) imageView.getParent()).removeView(imageView);
                    }

                    // The size comes from the width and height set when the placement was loaded
                    // or fetched, in pixels.
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(placement.getWidth(), placement.getHeight());
                    // x and y place the image relative to the overlay's top-left corner.
                    imageView.setX(x);
                    imageView.setY(y);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(overlay).load(creative.getSrc()).into(imageView);
                    overlay.addView(imageView, layoutParams);
                    GalveDexSDK.reportPlacementEvent(sk, creative.getId().toString(), "show", GalveDexSDK.getGAID());
                });
            }
        }
    }

    static {
        placements = new HashMap();
        loadStates = new HashMap();
        defaultCreatives = new ArrayList();
        imageViews = new HashMap();
        PlacementManager.overlays = new HashMap();
        handler = new Handler();
        // Seven default creatives, each with an id and an image source, are used until a fetched
        // placement replaces them.
        PlacementManager.defaultCreatives.add(new PlacementDtoV2.Creative(7, "https://cdn.soinluck.com/images/f4d17d572bd0444bb5daabdf6f4d2ce4.gif"));
        PlacementManager.defaultCreatives.add(new PlacementDtoV2.Creative(14, "https://cdn.soinluck.com/images/dd1acb1b9ef3405e8bad792296a83d80.gif"));
        PlacementManager.defaultCreatives.add(new PlacementDtoV2.Creative(20, "https://cdn.soinluck.com/images/a2124dc2df064864a3a0517dcc859268.gif"));
        PlacementManager.defaultCreatives.add(new PlacementDtoV2.Creative(21, "https://cdn.soinluck.com/images/9d8c56674e4a4d3cacf0b39ca493d3d7.gif"));
        PlacementManager.defaultCreatives.add(new PlacementDtoV2.Creative(23, "https://cdn.soinluck.com/images/ec79c18e75274753809f61d43a663a12.gif"));
        PlacementManager.defaultCreatives.add(new PlacementDtoV2.Creative(24, "https://cdn.soinluck.com/images/3756ff2e6af14fc8b83570b99e0afcab.gif"));
        PlacementManager.defaultCreatives.add(new PlacementDtoV2.Creative(28, "https://cdn.soinluck.com/images/a3aeeeb6611a43888e55d17efa55bae2.gif"));
    }

    /**
     * Tracks the background fetch per sk: NONE allows a fetch, LOADING blocks a second one, and
     * LOADED means a fetch succeeded.
     */
    public enum LoadState
    {
        NONE,
        LOADING,
        LOADED;
    }
}
