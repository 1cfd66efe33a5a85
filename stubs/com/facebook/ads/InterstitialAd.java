// Stand-in for Facebook Audience Network (an ad service, not rebuilt): loads later on the main looper
// (an empty placement id fails through onError) and shows the ad as a dialog: onInterstitialDisplayed
// on show, onInterstitialDismissed when it closes.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) listener.onError(this, new AdError(1001));
            else listener.onAdLoaded(this);
        });
    }

    public void show() {
        // Shows a titled Dialog here, while Audience Network opens its own full-screen activity.
        Dialog dialog = new Dialog(context);
        dialog.setTitle("FAN interstitial");
        dialog.setOnDismissListener(d -> listener.onInterstitialDismissed(this));
        dialog.show();
        listener.onInterstitialDisplayed(this);
    }
}
