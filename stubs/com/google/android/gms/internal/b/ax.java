package com.google.android.gms.internal.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the config client's reader of analytics user properties: without the analytics
 * service there are none.
 */
final class ax {
    static List<av> a(Context context) {
        return new ArrayList<>();
    }
}
