package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status: code 0 is success, 8 an internal error.
 */
public final class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public final Status getStatus() {
        return this;
    }
}
