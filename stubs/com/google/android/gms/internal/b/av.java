package com.google.android.gms.internal.b;

/**
 * Stand-in for an analytics user property sent along with a fetch.
 */
final class av {
}
