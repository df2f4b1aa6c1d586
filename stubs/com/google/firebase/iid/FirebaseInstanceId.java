// Stand-in for Firebase Instance ID (a push service, not rebuilt here): one random token for
// this install, made on first use.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; the library's can be null at first.
     */
    public String getToken() {
        return token;
    }
}
