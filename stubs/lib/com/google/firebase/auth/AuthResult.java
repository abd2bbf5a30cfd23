// Stand-in for firebase-auth's AuthResult (the library is not served): the outcome of a sign-in with
// the plain FirebaseAuth stand-in.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
