// Stand-in for firebase-storage's OnProgressListener (the library is not served): told, on the main
// thread, how far an upload of the local storage stand-in has got.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
