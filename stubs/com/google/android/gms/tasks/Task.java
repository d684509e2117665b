package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' task: it completes once, and its listeners, added before or
 * after that, run on the main thread.
 */
public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            mainHandler.post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * The real Task has no such method: a TaskCompletionSource completes it, and only once; here a
     * later call just overwrites successful.
     */
    public void setResult(boolean successful) {
        this.successful = successful;
        complete = true;
        for (OnCompleteListener<TResult> listener : listeners) {
            mainHandler.post(() -> listener.onComplete(this));
        }
        listeners.clear();
    }
}
