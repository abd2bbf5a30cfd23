// Stand-in for firebase-storage's UploadTask (the library is not served): copies the given bytes or
// file into the local storage stand-in's folder, reporting progress at the start and at the end.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final StorageReference.Source source;

    UploadTask(StorageReference reference, StorageReference.Source source) {
        this.reference = reference;
        this.source = source;
    }

    @Override
    TaskSnapshot run() throws Exception {
        byte[] bytes = source.read();
        reportProgress(new TaskSnapshot(0, bytes.length, null));
        StorageMetadata metadata = reference.store(bytes, source.contentType(bytes));
        TaskSnapshot done = new TaskSnapshot(bytes.length, bytes.length, metadata);
        reportProgress(done);
        return done;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;
        private final StorageMetadata metadata;

        TaskSnapshot(long bytesTransferred, long totalByteCount, StorageMetadata metadata) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
