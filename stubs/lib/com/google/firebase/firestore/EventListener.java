// Stand-in for firebase-firestore's EventListener (the library is not served): receives each
// snapshot of a document or query, or the error that ended the listen.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
