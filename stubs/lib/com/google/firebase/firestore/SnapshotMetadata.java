// Stand-in for firebase-firestore's SnapshotMetadata (the library is not served). The in-memory
// store is the only source, so no snapshot comes from a cache.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    SnapshotMetadata() {
    }

    public boolean isFromCache() {
        return false;
    }
}
