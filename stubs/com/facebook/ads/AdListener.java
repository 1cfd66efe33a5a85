// Stand-in for Facebook Audience Network (an ad service, not rebuilt): the callbacks an ad calls.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
