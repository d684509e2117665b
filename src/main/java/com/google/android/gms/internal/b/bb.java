package com.google.android.gms.internal.b;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

/**
 * Base for calls on the ao.a API.
 */
abstract class bb<R extends Result>
        extends BaseImplementation.ApiMethodImpl {
    public bb(GoogleApiClient googleApiClient) {
        super(ao.a, googleApiClient);
    }

    protected abstract void a(Context context, i configService);

    @Override
    protected void doExecute(Api.AnyClient anyClient) {
        bg configClient = (bg) anyClient;
        // Assumes the client is a bg whose getService() result is an i, as built by ap.
        a(configClient.getContext(), (i) configClient.getService());
    }
}
