package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (an ad service, not rebuilt here): onAdLoaded() is told
 * that an ad has loaded.
 */
public class AdListener {
    public void onAdLoaded() {
    }
}
