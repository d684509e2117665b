package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ads SDK's logger.
 */
public final class ms {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
