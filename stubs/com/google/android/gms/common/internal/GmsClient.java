package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.b.ConfigService;

/**
 * Stand-in for Google Play services' client base: getService() binds to the service that
 * getStartServiceAction() names and turns its binder into the service interface. Google Play
 * services is another program on the device; here it serves only its config service, through the
 * stand-in ConfigService.
 */
public abstract class GmsClient implements Api.Client {
    private final Context context;
    private IInterface service;

    protected GmsClient(Context context, Looper looper, int clientId, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
    }

    protected abstract IInterface createServiceInterface(IBinder binder);

    public abstract int getMinApkVersion();

    protected abstract String getStartServiceAction();

    protected abstract String getServiceDescriptor();

    public final Context getContext() {
        return context;
    }

    /**
     * The real client binds through an Intent on connect() and throws here until connected; this
     * stub makes an in-process ConfigService when the action matches, else passes null.
     */
    public final IInterface getService() {
        if (service == null) {
            service = createServiceInterface(ConfigService.ACTION.equals(getStartServiceAction()) ? new ConfigService() : null);
        }
        return service;
    }
}
