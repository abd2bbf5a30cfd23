// Stand-in for firebase-firestore's FirebaseFirestore (the library is not served): the entry point
// to a small working in-memory document store (see DocumentStore), shared by the whole process.
// Nothing is sent anywhere and nothing survives the process.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final DocumentStore store = new DocumentStore();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
        // Where the backend would have filled the workspace: the documents of the JSON file named by the
        // system property calrono.firestore.seed ({"<document path>": {fields}}), if set; else empty.
        String seed = System.getProperty("calrono.firestore.seed");
        if (seed != null) {
            try {
                org.json.JSONObject docs = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(seed)), "UTF-8"));
                for (java.util.Iterator<String> paths = docs.keys(); paths.hasNext(); ) {
                    String path = paths.next();
                    document(path).set(plain(docs.get(path)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad Firestore seed " + seed, e);
            }
        }
    }

    private static Object plain(Object json) throws org.json.JSONException {
        if (json instanceof org.json.JSONObject) {
            java.util.Map<String, Object> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = ((org.json.JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((org.json.JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof org.json.JSONArray) {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < ((org.json.JSONArray) json).length(); i++) {
                list.add(plain(((org.json.JSONArray) json).get(i)));
            }
            return list;
        }
        return json == org.json.JSONObject.NULL ? null : json;
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, DocumentStore.collectionPath(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, DocumentStore.documentPath(documentPath));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) {
            throw new NullPointerException("Provided settings must not be null.");
        }
        this.settings = settings;
    }
}
