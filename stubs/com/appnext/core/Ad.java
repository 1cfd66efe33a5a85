// Stand-in for the AppNext SDK (an ad service, not rebuilt): loads later on the main looper (an empty
// placement id fails through OnAdError) and shows the ad as a dialog whose closing calls OnAdClosed.
package com.appnext.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public abstract class Ad {
    private final Context context;
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    protected Ad(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    /**
     * The callback is dropped here, so adClicked is never called, unlike the AppNext SDK, which
     * calls it when the ad is clicked.
     */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (onAdError != null) onAdError.adError("No Ads");
            } else if (onAdLoaded != null) {
                onAdLoaded.adLoaded(placementId);
            }
        });
    }

    public void showAd() {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("AppNext " + getClass().getSimpleName());
        dialog.setOnDismissListener(d -> {
            if (onAdClosed != null) onAdClosed.onAdClosed();
        });
        dialog.show();
    }
}
