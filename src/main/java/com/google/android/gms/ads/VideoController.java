/*
 * Holds a video controller and a lifecycle callbacks object under one lock, so the callbacks can
 * be set before or after the controller arrives. setVideoLifecycleCallbacks() stores non-null
 * callbacks and forwards them, wrapped in arq, only when a controller is present. a(aqs) stores a
 * new controller and replays any stored callbacks onto it, so either order of calls ends with the
 * controller holding the latest callbacks.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.aqs;
import com.google.android.gms.internal.ads.arq;
import com.google.android.gms.internal.ads.cm;
import com.google.android.gms.internal.ads.ms;

import javax.annotation.concurrent.GuardedBy;

@cm
public final class VideoController {
    @GuardedBy("lock")
    private aqs controller;
    @GuardedBy("lock")
    private VideoLifecycleCallbacks callbacks;
    private final Object lock = new Object();

    /**
     * Each method is an empty default, so a subclass overrides only the events it needs.
     */
    public static class VideoLifecycleCallbacks {
        public void a() {
        }

        public void onVideoMute(boolean muted) {
        }

        public void b() {
        }

        public void c() {
        }

        public void d() {
        }
    }

    public final aqs a() {
        synchronized (this.lock) {
            return this.controller;
        }
    }

    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        Preconditions.checkNotNull(videoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.callbacks = videoLifecycleCallbacks;
            // Without a controller the callbacks are only stored; a(aqs) forwards them later.
            if (this.controller == null) {
                return;
            }
            try {
                this.controller.a(new arq(videoLifecycleCallbacks));
            } catch (RemoteException e) {
                // A RemoteException is logged and swallowed, and the callbacks stay stored.
                ms.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }

    public final void a(aqs newController) {
        synchronized (this.lock) {
            this.controller = newController;
            // re-apply callbacks that were set before the controller was available
            if (this.callbacks != null) {
                // Calling back into setVideoLifecycleCallbacks() while holding the lock works
                // because Java monitors are reentrant; a null controller just leaves the callbacks
                // stored.
                setVideoLifecycleCallbacks(this.callbacks);
            }
        }
    }
}
