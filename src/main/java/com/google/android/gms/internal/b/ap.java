/*
 * Builder that a GoogleApiClient uses to create the client for this API: each buildClient() call
 * returns a new bg built from the given context, looper, settings and callbacks. The options
 * argument is not used.
 */
package com.google.android.gms.internal.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class ap
  extends Api.AbstractClientBuilder
{
  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    return new bg(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
  }
}
