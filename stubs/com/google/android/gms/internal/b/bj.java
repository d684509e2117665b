package com.google.android.gms.internal.b;

/**
 * Stand-in for one custom variable of a fetch request.
 */
final class bj {
    final String key;
    final String value;

    bj(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
