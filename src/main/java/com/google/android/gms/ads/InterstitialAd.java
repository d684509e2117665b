/*
 * Wraps one arf delegate, created in the constructor, and forwards each public call to it.
 * loadAd() hands over the result of adRequest.a() rather than the request itself. setAdListener()
 * registers the listener once as given and, when it also implements aoj or is null, a second time
 * through the aoj overload.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.b;
import com.google.android.gms.ads.reward.c;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.aoj;
import com.google.android.gms.internal.ads.arf;

public final class InterstitialAd {
    private final arf delegate;

    public InterstitialAd(Context context) {
        this.delegate = new arf(context);
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final void show() {
        this.delegate.b();
    }

    public final void setAdListener(AdListener adListener) {
        this.delegate.a(adListener);
        // A non-null listener that is not an aoj leaves the aoj registration unchanged; only a
        // null listener clears it.
        if (adListener != null && (adListener instanceof aoj)) {
            this.delegate.a((aoj) adListener);
        } else if (adListener == null) {
            this.delegate.a((aoj) null);
        }
    }

    public final void a(b listener) {
        this.delegate.a(listener);
    }

    public final void a(c listener) {
        this.delegate.a(listener);
    }

    public final void setAdUnitId(String adUnitId) {
        this.delegate.a(adUnitId);
    }

    public final void a(boolean value) {
        this.delegate.a(value);
    }

    public final Bundle getAdMetadata() {
        return this.delegate.a();
    }

    public final void b(boolean value) {
        this.delegate.b(value);
    }

    public final void loadAd(AdRequest adRequest) {
        // A null request throws NullPointerException here from adRequest.a().
        this.delegate.a(adRequest.a());
    }
}
