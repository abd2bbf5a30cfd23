// Stand-in for firebase-firestore's FirebaseFirestoreException (the library is not served): the
// error a failed read or write of the in-memory store reports.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
