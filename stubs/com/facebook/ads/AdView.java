// Stand-in for Facebook Audience Network (an ad service, not rebuilt): a banner view that loads
// later on the main looper; an empty placement id fails through onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    /**
     * The size is ignored here, unlike Audience Network, which sizes the banner by it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) listener.onError(this, new AdError(1001));
            else listener.onAdLoaded(this);
        });
    }
}
