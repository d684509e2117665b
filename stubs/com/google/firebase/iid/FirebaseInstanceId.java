/*
 * The id is random and made anew in each process, and the token is always null, unlike real
 * Firebase.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID: an id made once a process, and no token, as no server issues
 * one.
 */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public final String getId() {
        return id;
    }

    public final String getToken() {
        return null;
    }
}
