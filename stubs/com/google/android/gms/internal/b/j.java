package com.google.android.gms.internal.b;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the proxy of a config service in another process: the request's package name and
 * cache expiry go over the binder; the reply holds the status code and the values as a Bundle.
 */
final class j implements i {
    private final IBinder remote;

    j(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void a(Callback callback, c request) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Map<String, String> values = new HashMap<>();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(request.packageName);
            data.writeLong(request.cacheExpirationSeconds);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            int statusCode = reply.readInt();
            Bundle answer = reply.readBundle(getClass().getClassLoader());
            for (String key : answer.keySet()) {
                values.put(key, answer.getString(key));
            }
            callback.a(new Status(statusCode), values);
        } catch (RemoteException e) {
            callback.a(new Status(8), values);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
