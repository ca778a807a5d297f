// Stand-in for Firebase's instance id: one token made once per process, no server involved.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = "fcm-" + UUID.randomUUID();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null, unlike Firebase's getToken.
     */
    public String getToken() {
        return token;
    }
}
