package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK's video controller interface; the caller hands in the controller.
 */
public interface aqs {
    void a(arq callbacks) throws RemoteException;
}
