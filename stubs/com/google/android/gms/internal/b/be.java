package com.google.android.gms.internal.b;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Map;

/**
 * Stand-in for the config client's fetch result: a status and the fetched key/values.
 */
public final class be implements Result {
    private final Status status;
    private final Map<String, String> values;

    public be(Status status, Map<String, String> values) {
        this.status = status;
        this.values = values;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    public final Map<String, String> a() {
        return values;
    }
}
