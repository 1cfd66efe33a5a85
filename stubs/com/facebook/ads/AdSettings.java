// Stand-in for Facebook Audience Network (an ad service, not rebuilt): test devices change nothing.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash here, unlike Audience Network, which registers the device for test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
