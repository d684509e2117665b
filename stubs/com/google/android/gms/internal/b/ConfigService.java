package com.google.android.gms.internal.b;

import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.common.api.Status;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Google Play services' config service, which runs in that other program on a
 * device: it answers a fetch with the key/values of the properties file that the system property
 * "remote.config" names. With none named nothing is served; a file that can't be read gives a
 * failed status.
 */
public final class ConfigService extends Binder implements i {
    public static final String ACTION = "com.google.android.gms.config.START";

    public ConfigService() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void a(Callback callback, c request) {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty("remote.config");
        if (path != null) {
            Properties properties = new Properties();
            try (Reader reader = new FileReader(path)) {
                properties.load(reader);
            } catch (IOException e) {
                callback.a(new Status(8), values);
                return;
            }
            for (String key : properties.stringPropertyNames()) {
                values.put(key, properties.getProperty(key));
            }
        }
        callback.a(new Status(0), values);
    }
}
