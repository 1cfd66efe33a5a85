// Stand-in for Facebook Audience Network (an ad service, not rebuilt): what its callbacks are given.
package com.facebook.ads;

/**
 * Declares no methods here, unlike Audience Network's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
