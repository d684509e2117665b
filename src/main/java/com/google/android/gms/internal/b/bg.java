/*
 * GmsClient for the remote config service: it binds using the start action and service descriptor
 * strings returned below, and turns the bound IBinder into an i. createServiceInterface() returns
 * the in-process object when queryLocalInterface finds one that is an i, and otherwise wraps the
 * binder in a new j.
 */
package com.google.android.gms.internal.b;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class bg extends GmsClient
{
  public bg(Context context, Looper looper, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    super(context, looper, 64, clientSettings, connectionCallbacks, connectionFailedListener);
  }

  @Override
  protected final IInterface createServiceInterface(IBinder binder) {
    // A null binder yields null instead of a wrapper.
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.config.internal.IConfigService");
    if (localInterface instanceof i) {
      return localInterface;
    }
    return new j(binder);
  }

  @Override
  public final int getMinApkVersion()
  {
    // GmsClient checks the installed Google Play services version against this minimum before
    // connecting.
    return 12451000;
  }

  @Override
  protected final String getStartServiceAction()
  {
    return "com.google.android.gms.config.START";
  }

  @Override
  protected final String getServiceDescriptor()
  {
    return "com.google.android.gms.config.internal.IConfigService";
  }
}
