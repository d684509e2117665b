package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for the ads SDK's wrapper that hands a controller's video events to the app's
 * VideoLifecycleCallbacks.
 */
public final class arq {
    private final VideoController.VideoLifecycleCallbacks callbacks;

    public arq(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void onVideoMute(boolean muted) {
        callbacks.onVideoMute(muted);
    }
}
