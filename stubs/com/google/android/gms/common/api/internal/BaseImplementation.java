package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.function.Consumer;

/**
 * Stand-in for Google Play services' base of API calls: run executes the call on its client, and
 * its result goes to the result callback, set before or after it arrives.
 */
public class BaseImplementation {
    public abstract static class ApiMethodImpl<R extends Result> {
        private final Api api;
        private R result;
        private Consumer<R> resultCallback;

        protected ApiMethodImpl(Api api, GoogleApiClient googleApiClient) {
            this.api = api;
        }

        public final Api getApi() {
            return api;
        }

        protected abstract void doExecute(Api.AnyClient client) throws RemoteException;

        protected abstract R createFailedResult(Status status);

        public final void run(Api.AnyClient client) {
            try {
                doExecute(client);
            } catch (RemoteException e) {
                setResult(createFailedResult(new Status(8)));
            }
        }

        /**
         * Here the callback runs at once on the calling thread and a second result overwrites the
         * first; the real call delivers through its looper and refuses a second result.
         */
        public final void setResult(R result) {
            this.result = result;
            if (resultCallback != null) {
                resultCallback.accept(result);
            }
        }

        public final void setResultCallback(Consumer<R> resultCallback) {
            this.resultCallback = resultCallback;
            if (result != null) {
                resultCallback.accept(result);
            }
        }
    }
}
