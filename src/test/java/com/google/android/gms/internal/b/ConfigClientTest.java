/*
 * Robolectric tests of the remote-config path, which ends at the ConfigService stub serving the
 * properties file named by the remote.config system property. One test fetches through
 * FirebaseRemoteConfig. The others check that bg maps binders to service interfaces and that az
 * packs an as request into a c request. That request's custom-variable DataHolder is open during
 * the service call and closed after it, even when the service throws.
 */
package com.google.android.gms.internal.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The property is JVM-wide, so a leftover path would make ConfigService serve that file in
        // later tests.
        System.clearProperty("remote.config");
    }

    @Test
    public void fetchRunsThroughTheClientToTheConfigService() throws Exception {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("app_new_version_code=7\nads_home_interstitial=true\n");
        }
        System.setProperty("remote.config", file.getPath());
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Task<Void> task = config.fetch(3600);
        // It is a one-element array because the lambda can only capture an effectively final
        // local.
        boolean[] completed = {false};
        task.addOnCompleteListener(done -> completed[0] = true);
        // Task posts its listeners to the main looper, so the flag is set only once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(completed[0]);
        assertTrue(task.isSuccessful());
        // The fetched 7 is not visible yet; values are expected to take effect only on
        // activateFetched.
        assertEquals(0L, config.getLong("app_new_version_code"));
        config.activateFetched();
        assertEquals(7L, config.getLong("app_new_version_code"));
        assertTrue(config.getBoolean("ads_home_interstitial"));
        assertFalse(config.getBoolean("ads_bookmark_interstitial"));
    }

    private bg client() {
        return new bg(context, Looper.getMainLooper(), null, null, null);
    }

    @Test
    public void bgTurnsABinderIntoTheConfigServiceInterface() {
        assertNull(client().createServiceInterface(null));
        ConfigService local = new ConfigService();
        assertSame(local, client().createServiceInterface(local));
        // The same ConfigService comes back, which its attachInterface under i.DESCRIPTOR makes
        // possible; a plain Binder has no local interface and is expected to get the j proxy.
        assertTrue(client().createServiceInterface(new Binder()) instanceof j);
        // GmsClient.getService builds a ConfigService only when getStartServiceAction equals
        // ConfigService.ACTION, so this also checks bg's action.
        assertTrue(client().getService() instanceof ConfigService);
    }

    /** A config service that keeps the request it is sent, or throws. */
    private static class Service implements i {
        c request;
        /**
         * It is read inside the call, because az is expected to close the holder once the call
         * ends.
         */
        boolean holderOpenDuringCall;
        boolean fails;

        @Override
        public void a(Callback callback, c request) {
            this.request = request;
            holderOpenDuringCall = !request.customVariables.isClosed();
            if (fails) {
                throw new IllegalStateException("service failed");
            }
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    private az call() {
        // The request has a 3600 s expiry, one custom variable k=v, app id "app", fetch type 1,
        // active age 2 and fetched age 3.
        return new az(new ay(), new GoogleApiClient(context), new as(3600, Collections.singletonMap("k", "v"), "app", 1, 2, 3));
    }

    @Test
    public void azPacksTheRequestAndClosesItsHolder() {
        Service service = new Service();
        call().a(context, service);
        assertEquals(context.getPackageName(), service.request.packageName);
        assertEquals(3600, service.request.cacheExpirationSeconds);
        assertEquals(1, service.request.customVariables.getCount());
        assertEquals("app", service.request.gmpAppId);
        assertTrue(service.holderOpenDuringCall);
        assertTrue(service.request.customVariables.isClosed());

        Service failing = new Service();
        failing.fails = true;
        try {
            call().a(context, failing);
        } catch (IllegalStateException expected) {
            // The exception reaches the caller, yet the holder is already closed.
            assertTrue(failing.request.customVariables.isClosed());
            // Status 8 fails isSuccess, which holds only for codes of 0 or less.
            be failed = (be) call().createFailedResult(new Status(8));
            assertFalse(failed.getStatus().isSuccess());
            assertTrue(failed.a().isEmpty());
            return;
        }
        throw new AssertionError("the service's failure was swallowed");
    }
}
