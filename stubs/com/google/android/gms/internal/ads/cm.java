package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's class marker annotation.
 */
public @interface cm {
}
