package com.google.android.gms.internal.b;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BaseImplementation;

/**
 * Stand-in for the config client's API: a fetch is an az call run on the client.
 */
public final class ay {
    public final BaseImplementation.ApiMethodImpl a(GoogleApiClient googleApiClient, as request) {
        return googleApiClient.execute(new az(this, googleApiClient, request));
    }
}
