// Stand-in for firebase-firestore's QuerySnapshot (the library is not served): the documents a query
// of the in-memory store returned, in query order, with the changes since the listener's previous
// result (every document as ADDED for a first result or a one-time get()).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();
    private final List<DocumentChange> changes;

    QuerySnapshot(Query query, List<DocumentStore.Doc> docs, List<DocumentChange> changes) {
        for (DocumentStore.Doc doc : docs) {
            documents.add(new QueryDocumentSnapshot(query.firestore, doc.path, doc.data));
        }
        this.changes = Collections.unmodifiableList(new ArrayList<>(changes));
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<DocumentSnapshot>(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    public int size() {
        return documents.size();
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return Collections.unmodifiableList(documents).iterator();
    }
}
