// Stand-in for firebase-firestore's DocumentReference (the library is not served): one document of
// the in-memory store; reads, whole-document sets, field updates (which fail on a missing document,
// as in Firestore) and snapshot listeners.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return DocumentStore.idOf(path);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore, path, firestore.store.read(path)));
    }

    public Task<Void> set(Object data) {
        return write(new DocumentStore.Write(path, ModelMapper.toStoredMap(data), false));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return write(new DocumentStore.Write(path, WriteBatch.fieldsOf(field, value, moreFieldsAndValues), true));
    }

    private Task<Void> write(DocumentStore.Write write) {
        try {
            firestore.store.commit(Collections.singletonList(write));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.store.listen(new DocumentStore.DocumentWatch(firestore, path, listener));
    }
}
