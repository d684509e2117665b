package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's rewarded-video listener; the stand-in ad service sends it nothing.
 */
public interface b {
}
