// Stand-in for firebase-firestore's FirebaseFirestore (the library is not served): the entry point
// to a small working in-memory document store (see DocumentStore), shared by the whole process.
// Nothing is sent anywhere and nothing survives the process.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final DocumentStore store = new DocumentStore();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, DocumentStore.collectionPath(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, DocumentStore.documentPath(documentPath));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) {
            throw new NullPointerException("Provided settings must not be null.");
        }
        this.settings = settings;
    }
}
