package com.google.android.gms.internal.b;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the config client's API description: its client is built by ap.
 */
final class ao {
    static final Api a = new Api(new ap());
}
