package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result of an API call.
 */
public interface Result {
    Status getStatus();
}
