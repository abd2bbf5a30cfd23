// Part of the firebase-firestore stand-in (the library is not served): the in-memory document
// store behind FirebaseFirestore. It keeps every document's fields by path, runs queries, applies
// writes atomically and tells the snapshot listeners about each change on the main thread, with the
// document changes (type, old index, new index) worked out against the listener's last result.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class DocumentStore {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    /** Document path -> fields. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    // ---- paths ----

    static String[] segments(String path) {
        if (path == null) {
            throw new NullPointerException("Provided path must not be null.");
        }
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    static String collectionPath(String path) {
        String[] parts = segments(path);
        if (parts.length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + parts.length);
        }
        return String.join("/", parts);
    }

    static String documentPath(String path) {
        String[] parts = segments(path);
        if (parts.length == 0 || parts.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + parts.length);
        }
        return String.join("/", parts);
    }

    static String parentOf(String documentPath) {
        int slash = documentPath.lastIndexOf('/');
        return slash < 0 ? "" : documentPath.substring(0, slash);
    }

    static String idOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String newId() {
        StringBuilder id = new StringBuilder();
        synchronized (RANDOM) {
            for (int i = 0; i < 20; i++) {
                id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
            }
        }
        return id.toString();
    }

    // ---- field values ----

    /** The value at a dotted field path, or null; found[0] tells whether the field exists. */
    static Object fieldValue(Map<String, Object> data, String field, boolean[] found) {
        Object current = data;
        for (String part : field.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) {
                if (found != null) {
                    found[0] = false;
                }
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        if (found != null) {
            found[0] = true;
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    static void putField(Map<String, Object> data, String field, Object value) {
        String[] parts = field.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], value);
    }

    static int typeRank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Date) return 3;
        if (value instanceof String) return 4;
        if (value instanceof byte[]) return 5;
        if (value instanceof List) return 8;
        return 9;
    }

    /** Orders values as the store sorts them: by kind first, then by value. */
    static int compareValues(Object a, Object b) {
        int rankA = typeRank(a);
        int rankB = typeRank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                // A Long against a Long compares exactly and any other pair compares by double
                // value, so Double.compare puts NaN after every other number, whereas the library
                // orders NaN before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Date) a).compareTo((Date) b);
            case 4:
                // String.compareTo orders by UTF-16 code units, whereas the library orders strings
                // by their UTF-8 bytes, so characters outside the Basic Multilingual Plane sort
                // here before ones from U+E000 upward and there after them.
                return ((String) a).compareTo((String) b);
            case 5: {
                byte[] x = (byte[]) a;
                byte[] y = (byte[]) b;
                for (int i = 0; i < Math.min(x.length, y.length); i++) {
                    int c = Integer.compare(x[i] & 0xff, y[i] & 0xff);
                    if (c != 0) return c;
                }
                return Integer.compare(x.length, y.length);
            }
            case 8: {
                List<?> x = (List<?>) a;
                List<?> y = (List<?>) b;
                for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                    int c = compareValues(x.get(i), y.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(x.size(), y.size());
            }
            default: {
                List<String> keysA = new ArrayList<>();
                for (Object key : ((Map<?, ?>) a).keySet()) keysA.add((String) key);
                List<String> keysB = new ArrayList<>();
                for (Object key : ((Map<?, ?>) b).keySet()) keysB.add((String) key);
                Collections.sort(keysA);
                Collections.sort(keysB);
                for (int i = 0; i < Math.min(keysA.size(), keysB.size()); i++) {
                    int c = keysA.get(i).compareTo(keysB.get(i));
                    if (c != 0) return c;
                    c = compareValues(((Map<?, ?>) a).get(keysA.get(i)), ((Map<?, ?>) b).get(keysB.get(i)));
                    if (c != 0) return c;
                }
                return Integer.compare(keysA.size(), keysB.size());
            }
        }
    }

    static boolean sameValue(Object a, Object b) {
        return typeRank(a) == typeRank(b) && compareValues(a, b) == 0;
    }

    // ---- reads ----

    /** One stored document as a query or listener sees it. */
    static final class Doc {
        final String path;
        final Map<String, Object> data;

        Doc(String path, Map<String, Object> data) {
            this.path = path;
            this.data = data;
        }
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : ModelMapper.copyMap(data);
    }

    synchronized List<Doc> run(Query query) {
        List<Doc> matches = new ArrayList<>();
        String prefix = query.path + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            if (parentOf(path).equals(query.path) && query.matches(entry.getValue())) {
                matches.add(new Doc(path, ModelMapper.copyMap(entry.getValue())));
            }
        }
        Comparator<Doc> order = query.comparator();
        Collections.sort(matches, order);
        List<Doc> result = new ArrayList<>();
        for (Doc doc : matches) {
            if (query.isAfterCursor(doc)) {
                result.add(doc);
            }
            if (query.limit >= 0 && result.size() >= query.limit) {
                break;
            }
        }
        return result;
    }

    // ---- writes ----

    /** One write of a batch: a whole-document set, or an update of some fields of an existing one. */
    static final class Write {
        final String path;
        final Map<String, Object> data;
        final boolean update;

        Write(String path, Map<String, Object> data, boolean update) {
            this.path = path;
            this.data = data;
            this.update = update;
        }
    }

    /** Applies all writes or none; fails when an update targets a missing document. */
    void commit(List<Write> writes) throws FirebaseFirestoreException {
        synchronized (this) {
            TreeMap<String, Map<String, Object>> staged = new TreeMap<>();
            for (Write write : writes) {
                Map<String, Object> current = staged.containsKey(write.path) ? staged.get(write.path) : documents.get(write.path);
                if (write.update) {
                    if (current == null) {
                        throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + write.path);
                    }
                    Map<String, Object> next = ModelMapper.copyMap(current);
                    for (Map.Entry<String, Object> field : write.data.entrySet()) {
                        putField(next, field.getKey(), ModelMapper.copy(field.getValue()));
                    }
                    staged.put(write.path, next);
                } else {
                    staged.put(write.path, ModelMapper.copyMap(write.data));
                }
            }
            documents.putAll(staged);
            TaskCounters.update(documents, staged.keySet());
        }
        for (Watch watch : watches) {
            watch.refresh();
        }
    }

    // ---- listeners ----

    ListenerRegistration listen(Watch watch) {
        watches.add(watch);
        watch.refresh();
        return () -> {
            watch.active = false;
            watches.remove(watch);
        };
    }

    void post(Runnable runnable) {
        Handler handler;
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(runnable);
    }

    /** A live listener; refresh() compares the current result with the last one it reported. */
    abstract static class Watch {
        volatile boolean active = true;
        boolean started;

        abstract void refresh();
    }

    /** Listens to one document. */
    static final class DocumentWatch extends Watch {
        private final FirebaseFirestore firestore;
        private final String path;
        private final EventListener<DocumentSnapshot> listener;
        private Map<String, Object> last;

        DocumentWatch(FirebaseFirestore firestore, String path, EventListener<DocumentSnapshot> listener) {
            this.firestore = firestore;
            this.path = path;
            this.listener = listener;
        }

        @Override
        synchronized void refresh() {
            if (!active) {
                return;
            }
            Map<String, Object> now = firestore.store.read(path);
            if (started && (last == null ? now == null : now != null && sameValue(last, now))) {
                return;
            }
            started = true;
            last = now;
            DocumentSnapshot snapshot = new DocumentSnapshot(firestore, path, now);
            firestore.store.post(() -> {
                if (active) {
                    // The error argument is null on every event here, whereas the library passes a
                    // FirebaseFirestoreException when a listen fails.
                    listener.onEvent(snapshot, null);
                }
            });
        }
    }

    /** Listens to a query. */
    static final class QueryWatch extends Watch {
        private final Query query;
        private final EventListener<QuerySnapshot> listener;
        private List<Doc> last = new ArrayList<>();

        QueryWatch(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        synchronized void refresh() {
            if (!active) {
                return;
            }
            List<Doc> now = query.firestore.store.run(query);
            List<DocumentChange> changes = started ? changes(query, last, now) : initialChanges(query, now);
            if (started && changes.isEmpty()) {
                return;
            }
            started = true;
            last = now;
            QuerySnapshot snapshot = new QuerySnapshot(query, now, changes);
            query.firestore.store.post(() -> {
                if (active) {
                    listener.onEvent(snapshot, null);
                }
            });
        }
    }

    static List<DocumentChange> initialChanges(Query query, List<Doc> docs) {
        List<DocumentChange> changes = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            Doc doc = docs.get(i);
            changes.add(new DocumentChange(new QueryDocumentSnapshot(query.firestore, doc.path, doc.data),
                    DocumentChange.Type.ADDED, -1, i));
        }
        return changes;
    }

    /**
     * Changes that turn the old result into the new one when applied in order: removals first, then
     * additions, then modifications, each index counted in the list as it stands at that step.
     */
    static List<DocumentChange> changes(Query query, List<Doc> before, List<Doc> after) {
        Comparator<Doc> order = query.comparator();
        Map<String, Doc> oldByPath = new HashMap<>();
        for (Doc doc : before) oldByPath.put(doc.path, doc);
        Map<String, Doc> newByPath = new HashMap<>();
        for (Doc doc : after) newByPath.put(doc.path, doc);

        List<Doc> removed = new ArrayList<>();
        for (Doc doc : before) {
            if (!newByPath.containsKey(doc.path)) removed.add(doc);
        }
        List<Doc> added = new ArrayList<>();
        List<Doc> modified = new ArrayList<>();
        for (Doc doc : after) {
            Doc old = oldByPath.get(doc.path);
            if (old == null) {
                added.add(doc);
            } else if (!sameValue(old.data, doc.data)) {
                modified.add(doc);
            }
        }

        List<Doc> tracker = new ArrayList<>(before);
        List<DocumentChange> changes = new ArrayList<>();
        for (Doc doc : removed) {
            int oldIndex = indexOf(tracker, doc.path);
            tracker.remove(oldIndex);
            changes.add(new DocumentChange(new QueryDocumentSnapshot(query.firestore, doc.path, doc.data),
                    DocumentChange.Type.REMOVED, oldIndex, -1));
        }
        for (Doc doc : added) {
            int newIndex = insertSorted(tracker, doc, order);
            changes.add(new DocumentChange(new QueryDocumentSnapshot(query.firestore, doc.path, doc.data),
                    DocumentChange.Type.ADDED, -1, newIndex));
        }
        for (Doc doc : modified) {
            int oldIndex = indexOf(tracker, doc.path);
            tracker.remove(oldIndex);
            int newIndex = insertSorted(tracker, doc, order);
            changes.add(new DocumentChange(new QueryDocumentSnapshot(query.firestore, doc.path, doc.data),
                    DocumentChange.Type.MODIFIED, oldIndex, newIndex));
        }
        return changes;
    }

    private static int indexOf(List<Doc> docs, String path) {
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).path.equals(path)) return i;
        }
        return -1;
    }

    private static int insertSorted(List<Doc> docs, Doc doc, Comparator<Doc> order) {
        int index = 0;
        while (index < docs.size() && order.compare(docs.get(index), doc) < 0) {
            index++;
        }
        docs.add(index, doc);
        return index;
    }
}
