/*
 * Sends one config request to the remote config service. The request's string map is packed into a
 * DataHolder, one bj value per entry. It is then passed to the c constructor together with the
 * package name, the Firebase instance id and token, the entries from ax.a(context) and further
 * request fields. The result goes to configService.a, and the holder is closed afterwards whether
 * or not that call throws. On failure, createFailedResult() gives a be carrying the status and an
 * empty map.
 */
package com.google.android.gms.internal.b;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferSafeParcelable;
import com.google.android.gms.common.data.DataHolder;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class az
    extends bc {
    private final as request;

    az(ay configApiHelper, GoogleApiClient googleApiClient, as configRequest) {
        super(googleApiClient);
        this.request = configRequest;
    }

    @Override
    protected final void a(Context context, i configService) {
        // Each map entry becomes one row; an empty map yields a holder with no rows.
        DataHolder.Builder builder = DataBufferSafeParcelable.buildDataHolder();
        for (Map.Entry<String, String> entry : this.request.b().entrySet()) {
            DataBufferSafeParcelable.addValue(builder, new bj(entry.getKey(), entry.getValue()));
        }
        DataHolder holder = builder.build(0);
        String instanceId = null;
        String instanceIdToken;
        try {
            // If getId() succeeds and getToken() throws, instanceId keeps its value while the
            // token falls back to null.
            instanceId = FirebaseInstanceId.getInstance().getId();
            instanceIdToken = FirebaseInstanceId.getInstance().getToken();
        } catch (IllegalStateException e) {
            // Logs only when debug logging is enabled for the tag.
            if (Log.isLoggable("ConfigApiImpl", Log.DEBUG)) {
                Log.d("ConfigApiImpl", "Cannot retrieve instanceId or instanceIdToken.", e);
            }
            instanceIdToken = null;
        }
        List<av> entries = ax.a(context);
        c configData = new c(context.getPackageName(), this.request.a(), holder, this.request.d(), instanceId, instanceIdToken, null, this.request.c(), entries, this.request.e(), this.request.f());
        try {
            configService.a(b, configData);
        } finally {
            // Closing in finally releases the holder's data even when the service call throws.
            holder.close();
        }
    }

    @Override
    protected final Result createFailedResult(Status status) {
        // The empty map gives callers of a failed result no values rather than null.
        return new be(status, new HashMap());
    }
}
