package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ads SDK's request (an ad service, not rebuilt here): it carries its targeting
 * as a Bundle, which a() hands to the ad delegate.
 */
public final class AdRequest {
    private final Bundle targeting;

    private AdRequest(Bundle targeting) {
        this.targeting = targeting;
    }

    public final Bundle a() {
        return targeting;
    }

    public static final class Builder {
        private final Bundle targeting = new Bundle();

        public final AdRequest build() {
            return new AdRequest(targeting);
        }
    }
}
