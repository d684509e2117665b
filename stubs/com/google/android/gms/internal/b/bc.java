package com.google.android.gms.internal.b;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the config client's base of fetch calls: b is the callback the config service
 * answers through, and its answer becomes the call's be.
 */
abstract class bc extends bb<be> {
    protected final i.Callback b = (status, values) -> setResult(new be(status, values));

    bc(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }
}
