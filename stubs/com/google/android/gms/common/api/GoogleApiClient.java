package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' API client: execute builds the client of the call's API
 * once, through the API's builder, and runs the call on it.
 */
public class GoogleApiClient {
    private final Context context;
    private final Map<Api, Api.Client> clients = new HashMap<>();

    /**
     * The real GoogleApiClient is abstract, made by its Builder and used after connect(); here a
     * Context alone makes one, with no connect step.
     */
    public GoogleApiClient(Context context) {
        this.context = context;
    }

    public <T extends BaseImplementation.ApiMethodImpl> T execute(T call) {
        Api.Client client = clients.get(call.getApi());
        if (client == null) {
            client = call.getApi().getClientBuilder().buildClient(context, Looper.getMainLooper(), new ClientSettings(), null, null, null);
            clients.put(call.getApi(), client);
        }
        call.run(client);
        return call;
    }

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
