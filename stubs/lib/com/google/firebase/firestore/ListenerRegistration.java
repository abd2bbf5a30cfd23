// Stand-in for firebase-firestore's ListenerRegistration (the library is not served): stops the
// snapshot listener it was returned for.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
