package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for Google Play services' API description: it holds the builder of the API's client.
 */
public final class Api {
    private final AbstractClientBuilder clientBuilder;

    /**
     * Keeps only the client builder; the real Api also holds a name and key.
     */
    public Api(AbstractClientBuilder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    public final AbstractClientBuilder getClientBuilder() {
        return clientBuilder;
    }

    public interface AnyClient {
    }

    public interface Client extends AnyClient {
    }

    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
