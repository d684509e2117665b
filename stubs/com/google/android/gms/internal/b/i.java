package com.google.android.gms.internal.b;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import java.util.Map;

/**
 * Stand-in for the config service's interface (IConfigService): a fetch request is answered
 * through the callback with a status and the served key/values.
 */
interface i extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.config.internal.IConfigService";

    void a(Callback callback, c request);

    interface Callback {
        void a(Status status, Map<String, String> values);
    }
}
