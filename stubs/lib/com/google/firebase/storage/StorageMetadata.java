// Stand-in for firebase-storage's StorageMetadata (the library is not served): what the local
// storage stand-in knows about a stored file.
package com.google.firebase.storage;

public class StorageMetadata {
    private final String contentType;

    StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
