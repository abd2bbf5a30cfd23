// Stand-in for firebase-storage's FirebaseStorage (the library is not served): a small working
// replacement that keeps the stored files in a folder under the temp directory (the app's cache on a
// device). Download URLs are file:// URIs of those files; getReferenceFromUrl() takes them back, as
// well as gs:// and Firebase-style https URLs (an object never stored here then fails to download).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, StorageReference.normalize(location));
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            String base = root.getAbsolutePath() + "/";
            String path = uri.getPath();
            if (path != null && path.startsWith(base)) {
                return getReference(path.substring(base.length()));
            }
        } else if ("gs".equalsIgnoreCase(scheme)) {
            return getReference(uri.getPath() == null ? "" : uri.getPath());
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            int object = path == null ? -1 : path.indexOf("/o/");
            if (object >= 0) {
                return getReference(path.substring(object + 3));
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }
}
