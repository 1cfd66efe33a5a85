// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): loads later on the main
// looper (an empty unit id fails) and shows the ad as a dialog whose closing calls onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) listener.onAdFailedToLoad(3);
            else listener.onAdLoaded();
        });
    }

    public void show() {
        // Shows a titled Dialog here, while Google Mobile Ads opens its own full-screen activity.
        Dialog dialog = new Dialog(context);
        dialog.setTitle("AdMob interstitial");
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
    }
}
