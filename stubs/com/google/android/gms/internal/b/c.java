package com.google.android.gms.internal.b;

import com.google.android.gms.common.data.DataHolder;

import java.util.List;

/**
 * Stand-in for the request that the config client sends to the config service.
 */
final class c {
    final String packageName;
    final long cacheExpirationSeconds;
    final DataHolder customVariables;
    final String gmpAppId;
    final String appInstanceId;
    final String appInstanceIdToken;
    final String requestedFlags;
    final int fetchType;
    final List<av> analyticsUserProperties;
    final int activeConfigAgeSeconds;
    final int fetchedConfigAgeSeconds;

    c(String packageName, long cacheExpirationSeconds, DataHolder customVariables, String gmpAppId, String appInstanceId, String appInstanceIdToken, String requestedFlags, int fetchType, List<av> analyticsUserProperties, int activeConfigAgeSeconds, int fetchedConfigAgeSeconds) {
        this.packageName = packageName;
        this.cacheExpirationSeconds = cacheExpirationSeconds;
        this.customVariables = customVariables;
        this.gmpAppId = gmpAppId;
        this.appInstanceId = appInstanceId;
        this.appInstanceIdToken = appInstanceIdToken;
        this.requestedFlags = requestedFlags;
        this.fetchType = fetchType;
        this.analyticsUserProperties = analyticsUserProperties;
        this.activeConfigAgeSeconds = activeConfigAgeSeconds;
        this.fetchedConfigAgeSeconds = fetchedConfigAgeSeconds;
    }
}
