// Stand-in for firebase-firestore's DocumentSnapshot (the library is not served): the fields of one
// document of the in-memory store as they were when read; data is null for a missing document.
package com.google.firebase.firestore;

import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    final FirebaseFirestore firestore;
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return DocumentStore.idOf(path);
    }

    public SnapshotMetadata getMetadata() {
        // Each call builds a new SnapshotMetadata that ignores this snapshot, whereas the
        // library's metadata tells whether the snapshot came from cache and has pending writes.
        return new SnapshotMetadata();
    }

    public Map<String, Object> getData() {
        return data == null ? null : ModelMapper.copyMap(data);
    }

    public boolean contains(String field) {
        boolean[] found = new boolean[1];
        if (data != null) {
            DocumentStore.fieldValue(data, field, found);
        }
        return found[0];
    }

    public Object get(String field) {
        return data == null ? null : ModelMapper.copy(DocumentStore.fieldValue(data, field, null));
    }

    public Boolean getBoolean(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Boolean)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Boolean");
        }
        return (Boolean) value;
    }

    public Date getDate(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Date)) {
            throw new RuntimeException("Field '" + field + "' is not a java.util.Date");
        }
        return (Date) value;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : ModelMapper.toObject(data, valueType);
    }
}
