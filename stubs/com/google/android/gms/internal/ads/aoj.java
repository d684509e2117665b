package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's ad-click listener; the stand-in ad service sends it nothing.
 */
public interface aoj {
}
