// Stand-in for firebase-firestore's CollectionReference (the library is not served): a collection
// of the in-memory store; add() stores a new document under a generated id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document() {
        return new DocumentReference(firestore, path + "/" + DocumentStore.newId());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, DocumentStore.documentPath(path + "/" + documentPath));
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document();
        DocumentStore.Write write = new DocumentStore.Write(reference.path, ModelMapper.toStoredMap(data), false);
        try {
            firestore.store.commit(Collections.singletonList(write));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(reference);
    }
}
