// Stand-in for firebase-storage's FileDownloadTask (the library is not served): copies a file kept
// by the local storage stand-in to the given local file; fails when nothing is stored at that path.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final File destination;

    FileDownloadTask(StorageReference reference, File destination) {
        this.reference = reference;
        this.destination = destination;
    }

    @Override
    TaskSnapshot run() throws Exception {
        byte[] bytes = reference.load();
        try (OutputStream out = new FileOutputStream(destination)) {
            out.write(bytes);
        }
        return new TaskSnapshot();
    }

    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
