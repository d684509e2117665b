package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play services' client settings; the stand-in clients read none.
 */
public final class ClientSettings {
}
