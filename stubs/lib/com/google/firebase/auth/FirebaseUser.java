// Stand-in for firebase-auth's FirebaseUser (the library is not served): the signed-in user of the
// plain FirebaseAuth stand-in, identified by the custom token it signed in with.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
