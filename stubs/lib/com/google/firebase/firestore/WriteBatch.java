// Stand-in for firebase-firestore's WriteBatch (the library is not served): collects sets and
// updates and applies them to the in-memory store together on commit(), or none of them if an
// update targets a missing document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<DocumentStore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        checkOpen();
        writes.add(new DocumentStore.Write(documentRef.path, ModelMapper.toStoredMap(data), false));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        checkOpen();
        writes.add(new DocumentStore.Write(documentRef.path, fieldsOf(field, value, moreFieldsAndValues), true));
        return this;
    }

    /**
     * Unlike Firestore, whose commit task completes later, this task is already complete on
     * return. It has failed with the store's exception if an update targets a missing document.
     */
    public Task<Void> commit() {
        checkOpen();
        committed = true;
        try {
            firestore.store.commit(writes);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    private void checkOpen() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }

    /** Field path -> stored value, from update()'s alternating field and value arguments. */
    static Map<String, Object> fieldsOf(String field, Object value, Object[] more) {
        if (more.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, ModelMapper.toStored(value));
        for (int i = 0; i < more.length; i += 2) {
            if (!(more[i] instanceof String)) {
                throw new IllegalArgumentException("Excepted field name at argument position " + (i + 3) + " but got " + more[i] + " in call to update. The arguments to update should alternate between field names and values");
            }
            fields.put((String) more[i], ModelMapper.toStored(more[i + 1]));
        }
        return fields;
    }
}
