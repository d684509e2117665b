package com.google.android.gms.internal.b;

import java.util.Map;

/**
 * Stand-in for the config client's fetch request.
 */
public final class as {
    private final long cacheExpirationSeconds;
    private final Map<String, String> customVariables;
    private final String gmpAppId;
    private final int fetchType;
    private final int activeConfigAgeSeconds;
    private final int fetchedConfigAgeSeconds;

    public as(long cacheExpirationSeconds, Map<String, String> customVariables, String gmpAppId, int fetchType, int activeConfigAgeSeconds, int fetchedConfigAgeSeconds) {
        this.cacheExpirationSeconds = cacheExpirationSeconds;
        this.customVariables = customVariables;
        this.gmpAppId = gmpAppId;
        this.fetchType = fetchType;
        this.activeConfigAgeSeconds = activeConfigAgeSeconds;
        this.fetchedConfigAgeSeconds = fetchedConfigAgeSeconds;
    }

    final long a() {
        return cacheExpirationSeconds;
    }

    final Map<String, String> b() {
        return customVariables;
    }

    final int c() {
        return fetchType;
    }

    final String d() {
        return gmpAppId;
    }

    final int e() {
        return activeConfigAgeSeconds;
    }

    final int f() {
        return fetchedConfigAgeSeconds;
    }
}
