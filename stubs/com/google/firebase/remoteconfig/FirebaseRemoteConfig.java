package com.google.firebase.remoteconfig;

import android.app.ActivityThread;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.b.as;
import com.google.android.gms.internal.b.ay;
import com.google.android.gms.internal.b.be;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config: fetch runs through the config client (ay, az) to the
 * config service; activateFetched makes the fetched values the active ones, which the getters
 * read (0 or false when absent). It runs in the app's process, on its application.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final GoogleApiClient apiClient;
    private final ay configApi = new ay();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(new GoogleApiClient(ActivityThread.currentApplication()));
        }
        return instance;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<>();
        configApi.a(apiClient, new as(cacheExpirationSeconds, new HashMap<>(), null, 0, 0, 0)).setResultCallback(result -> {
            be answer = (be) result;
            if (answer.getStatus().isSuccess()) {
                fetched = answer.a();
            }
            task.setResult(answer.getStatus().isSuccess());
        });
        return task;
    }

    /**
     * This always returns true and makes whatever was fetched active, even an empty map. The real
     * method returns false when there is no newer fetched config to activate.
     */
    public boolean activateFetched() {
        active = fetched;
        return true;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(active.get(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.get(key));
    }
}
