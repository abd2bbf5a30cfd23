// Stand-in for firebase-auth's FirebaseAuth (the library is not served): a plain in-process sign-in.
// signInWithCustomToken() takes the token the app's backend hands out and marks the user it names
// (its "uid" claim) as signed in; the token's signature is not checked, as there is no auth server
// here. signOut() clears the user.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        FirebaseUser user = new FirebaseUser(uidOf(token));
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(new AuthResult(user));
    }

    /** The "uid" claim of a custom token (a JWT), or the whole token when it has none. */
    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String uid = new JSONObject(new String(payload, "UTF-8")).optString("uid");
                if (!uid.isEmpty()) {
                    return uid;
                }
            } catch (Exception e) {
                // not a readable JWT: the token itself names the user
            }
        }
        return token;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
