package com.google.android.gms.common.data;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' data holder: rows of values sent to a service, closed once
 * the call is over.
 */
public final class DataHolder implements Closeable {
    private final List<Object> rows;
    private boolean closed;

    private DataHolder(List<Object> rows) {
        this.rows = rows;
    }

    public final int getCount() {
        return rows.size();
    }

    public final boolean isClosed() {
        return closed;
    }

    @Override
    public final void close() {
        closed = true;
    }

    public static final class Builder {
        final List<Object> rows = new ArrayList<>();

        /**
         * statusCode is ignored here, while the real builder keeps it in the DataHolder it builds.
         */
        public final DataHolder build(int statusCode) {
            return new DataHolder(new ArrayList<>(rows));
        }
    }
}
