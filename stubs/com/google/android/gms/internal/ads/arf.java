package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.b;
import com.google.android.gms.ads.reward.c;

/**
 * Stand-in for the ads SDK's interstitial delegate (an ad service, not rebuilt here): it loads no
 * network ad; after a load it tells the listener on the main thread that the ad loaded, and show
 * writes one log line naming the ad unit.
 */
public final class arf {
    private AdListener adListener;
    private String adUnitId;

    public arf(Context context) {
    }

    public final void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public final void a(aoj clickListener) {
    }

    public final void a(b listener) {
    }

    public final void a(c listener) {
    }

    public final void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void a(boolean immersive) {
    }

    public final Bundle a() {
        return new Bundle();
    }

    public final void b(boolean value) {
    }

    public final void a(Bundle request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public final void b() {
        Log.i("Ads", "Interstitial shown: " + adUnitId);
    }
}
