package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.b.ConfigService;

/**
 * Stand-in for Google Play services' client base: x() binds to the service that i() names and
 * turns its binder into the service interface. Google Play services is another program on the
 * device; here it serves only its config service, through the stand-in ConfigService.
 */
public abstract class GmsClient implements Api.Client {
    private final Context context;
    private IInterface service;

    protected GmsClient(Context context, Looper looper, int clientId, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
    }

    protected abstract IInterface createServiceInterface(IBinder binder);

    public abstract int g();

    protected abstract String i();

    protected abstract String l();

    public final Context p() {
        return context;
    }

    public final IInterface x() {
        if (service == null) {
            service = createServiceInterface(ConfigService.ACTION.equals(i()) ? new ConfigService() : null);
        }
        return service;
    }
}
