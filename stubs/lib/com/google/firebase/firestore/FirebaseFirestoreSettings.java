// Stand-in for firebase-firestore's FirebaseFirestoreSettings and its Builder (the library is not
// served). The in-memory store has nothing to tune, so the settings carry no values.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        public Builder() {
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
