/*
 * Second and third tiers of the ad fallback chain started by LoadAdMob. A banner that fails here
 * falls back to an Appnext full-screen video, and an interstitial that fails falls back to an
 * Appnext interstitial. When either interstitial is closed, or the Appnext one errors, control
 * returns to LoadAdMob.loadAdmob. The static fields keep the current ads and the most recent
 * activity, and those return calls and the banner's video fallback use lastActivity rather than
 * the activity passed in.
 */
package com.download;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public abstract class LoadFAN implements InterstitialAdListener {
    /**
     * Holds only the latest banner and interstitials; each load call replaces them.
     */
    private static AdView adView;
    private static Interstitial interAppNext;
    private static InterstitialAd interstitialAd;
    /**
     * Set by both load methods so that later callbacks act on the activity from the most recent
     * call.
     */
    private static Activity lastActivity;

    /**
     * Loads a 320x50 banner for fanBannerID and adds it to the window in a wrapper with gravity
     * admobPos, the same way LoadAdMob does.
     */
    public static void loadBannerAd(final Activity activity, String fanBannerID, final int admobPos) {
        lastActivity = activity;
        adView = new AdView(activity, fanBannerID, AdSize.BANNER_320_50);
        // Add the ad view to your activity layout
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.v("LoadFAN", "Banner failed");
                // When the banner fails, a full-screen video is loaded and shown once it reports
                // loaded; no close or error callback is set on it.
                final FullScreenVideo fullscreenAd = new FullScreenVideo(lastActivity,"YOUR_APPNEXT_PLACEMENT_ID");
                fullscreenAd.loadAd();
                fullscreenAd.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String bannerID) {
                        fullscreenAd.showAd();
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Registers these device hashes as test devices with the ads library before the banner
        // loads.
        AdSettings.addTestDevice("39bda0f6bf82670e86feabe72ba2e757");
        AdSettings.addTestDevice("aa75d40b500d3e25ff7d86d41b61cdd3");
        AdSettings.addTestDevice("ea4a88a85b721b2fdba0c62db5f89949");

        adView.loadAd();

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams adsparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT );

        // The width is half the display width in pixels: on a 1080-pixel-wide display the banner
        // is 540 wide, and its height wraps the content.
        Display display = activity.getWindowManager().getDefaultDisplay(); Point size = new Point();
        display.getSize(size);
        int width = size.x;
        Log.v("LoadFAN","Layout " + width);
        adsparams.width = width/2;
        relativeLayout.setGravity(admobPos);
        relativeLayout.addView(adView, adsparams);
        frameLayout.addView(relativeLayout);
    }

    /**
     * Loads an interstitial for fanInterID and shows it as soon as it loads.
     */
    public static void loadInterstitialAd(final Activity activity, String fanInterID) {
        Log.v("LoadFAN", "On LoadFAN ---- ");
        lastActivity = activity;

        interstitialAd = new InterstitialAd(activity, fanInterID);

        AdSettings.addTestDevice("39bda0f6bf82670e86feabe72ba2e757");
        AdSettings.addTestDevice("aa75d40b500d3e25ff7d86d41b61cdd3");
        AdSettings.addTestDevice("ea4a88a85b721b2fdba0c62db5f89949");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.v("LoadFAN", "onError...." + adError.getErrorCode());
                // The Appnext interstitial is kept in a static field so the callbacks below can
                // show it once it has loaded.
                interAppNext = new Interstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID");
                interAppNext.loadAd();
                interAppNext.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String bannerID) {
                        interAppNext.showAd();
                    }
                });
                interAppNext.setOnAdClickedCallback(new OnAdClicked() {
                    @Override
                    public void adClicked() {
                    }
                });
                // Whether the Appnext ad closes or reports an error, the flow ends by loading the
                // AdMob banner on lastActivity.
                interAppNext.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        LoadAdMob.loadAdmob(lastActivity);
                    }
                });
                interAppNext.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String error) {
                        LoadAdMob.loadAdmob(lastActivity);
                    }
                });

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.v("LoadFAN", "On onAdLoaded");
                // Shown straight from the load callback, so the ad appears as soon as it is ready,
                // with no separate show step.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.v("LoadFAN", "onAdClicked");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.v("LoadFAN", "onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.v("LoadFAN", "On dismissFAN");
                // After the interstitial is dismissed, the AdMob banner is loaded for
                // lastActivity.
                LoadAdMob.loadAdmob(lastActivity);
            }
        });

        AdSettings.addTestDevice("39bda0f6bf82670e86feabe72ba2e757");
        AdSettings.addTestDevice("ea4a88a85b721b2fdba0c62db5f89949");
        // Load a new interstitial ad
        interstitialAd.loadAd();
    }

}
