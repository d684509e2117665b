package com.google.android.gms.common.data;

/**
 * Stand-in for Google Play services' helper that packs values into a DataHolder, one row each.
 */
public final class DataBufferSafeParcelable {
    public static DataHolder.Builder buildDataHolder() {
        return new DataHolder.Builder();
    }

    /**
     * The real addValue takes a SafeParcelable and stores its parcelled bytes; this stub keeps the
     * object itself.
     */
    public static void addValue(DataHolder.Builder builder, Object value) {
        builder.rows.add(value);
    }
}
