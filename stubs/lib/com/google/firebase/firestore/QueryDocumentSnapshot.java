// Stand-in for firebase-firestore's QueryDocumentSnapshot (the library is not served): a document
// returned by a query of the in-memory store, so it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        super(firestore, path, data);
    }
}
