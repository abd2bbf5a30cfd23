// Stand-in for firebase-firestore's Query (the library is not served): an immutable query over one
// collection of the in-memory store, with equality and array-contains filters, ordering, a
// start-after cursor and a limit, and the range filters >= and < (which match values of the same
// type only). As in Firestore, ordering by a field leaves out documents that
// lack it, and ties are broken by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private static final class Filter {
        final String field;
        final Object value;
        final boolean arrayContains;
        /** 0 for equality or array-contains, 1 for greater-than-or-equal, -1 for less-than. */
        final int range;

        Filter(String field, Object value, boolean arrayContains) {
            this(field, value, arrayContains, 0);
        }

        Filter(String field, Object value, boolean arrayContains, int range) {
            this.field = field;
            this.value = value;
            this.arrayContains = arrayContains;
            this.range = range;
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Filter> filters;
    private final List<Order> orders;
    final long limit;
    /** Cursor values for the order fields (and the document path last, for a snapshot cursor). */
    private final List<Object> cursor;
    private final String cursorPath;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, Collections.<Filter>emptyList(), Collections.<Order>emptyList(), -1, null, null);
    }

    private Query(FirebaseFirestore firestore, String path, List<Filter> filters, List<Order> orders, long limit,
                  List<Object> cursor, String cursorPath) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.cursor = cursor;
        this.cursorPath = cursorPath;
    }

    private Query withFilter(Filter filter) {
        List<Filter> next = new ArrayList<>(filters);
        next.add(filter);
        return new Query(firestore, path, next, orders, limit, cursor, cursorPath);
    }

    public Query whereEqualTo(String field, Object value) {
        return withFilter(new Filter(field, ModelMapper.toStored(value), false));
    }

    /**
     * Firestore rejects a second array-contains filter in one query, but this stub adds it without
     * any check.
     */
    public Query whereArrayContains(String field, Object value) {
        return withFilter(new Filter(field, ModelMapper.toStored(value), true));
    }

    /**
     * Firestore orders results by an inequality filter's field when no orderBy() names it; this
     * stub adds no such order, so a query with only a range filter comes back in document id
     * order.
     */
    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return withFilter(new Filter(field, ModelMapper.toStored(value), false, 1));
    }

    public Query whereLessThan(String field, Object value) {
        return withFilter(new Filter(field, ModelMapper.toStored(value), false, -1));
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> next = new ArrayList<>(orders);
        next.add(new Order(field, direction));
        return new Query(firestore, path, filters, next, limit, cursor, cursorPath);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, path, filters, orders, limit, cursor, cursorPath);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null || snapshot.data == null) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for startAfter().");
        }
        List<Object> values = new ArrayList<>();
        for (Order order : orders) {
            values.add(DocumentStore.fieldValue(snapshot.data, order.field, null));
        }
        return new Query(firestore, path, filters, orders, limit, values, snapshot.path);
    }

    public Query startAfter(Object... fieldValues) {
        if (fieldValues.length > orders.size()) {
            throw new IllegalArgumentException("Too many arguments provided to startAfter(). The number of arguments must be less than or equal to the number of orderBy() clauses.");
        }
        List<Object> values = new ArrayList<>();
        for (Object value : fieldValues) {
            values.add(ModelMapper.toStored(value));
        }
        return new Query(firestore, path, filters, orders, limit, values, null);
    }

    /**
     * Unlike Firestore, whose get() task completes later, this task is already complete when it is
     * returned and holds the store's result.
     */
    public Task<QuerySnapshot> get() {
        List<DocumentStore.Doc> docs = firestore.store.run(this);
        return Tasks.forResult(new QuerySnapshot(this, docs, DocumentStore.initialChanges(this, docs)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(new DocumentStore.QueryWatch(this, listener));
    }

    // ---- evaluation, used by the store ----

    boolean matches(Map<String, Object> data) {
        boolean[] found = new boolean[1];
        for (Filter filter : filters) {
            Object value = DocumentStore.fieldValue(data, filter.field, found);
            if (!found[0]) {
                return false;
            }
            if (filter.range != 0) {
                if (DocumentStore.typeRank(value) != DocumentStore.typeRank(filter.value)) {
                    return false;
                }
                int c = DocumentStore.compareValues(value, filter.value);
                if (filter.range > 0 ? c < 0 : c >= 0) {
                    return false;
                }
            } else if (filter.arrayContains) {
                if (!(value instanceof List)) {
                    return false;
                }
                boolean contains = false;
                for (Object item : (List<?>) value) {
                    if (DocumentStore.sameValue(item, filter.value)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    return false;
                }
            } else if (!DocumentStore.sameValue(value, filter.value)) {
                return false;
            }
        }
        for (Order order : orders) {
            DocumentStore.fieldValue(data, order.field, found);
            if (!found[0]) {
                return false;
            }
        }
        return true;
    }

    private Direction keyDirection() {
        return orders.isEmpty() ? Direction.ASCENDING : orders.get(orders.size() - 1).direction;
    }

    Comparator<DocumentStore.Doc> comparator() {
        return (a, b) -> {
            for (Order order : orders) {
                int c = DocumentStore.compareValues(DocumentStore.fieldValue(a.data, order.field, null),
                        DocumentStore.fieldValue(b.data, order.field, null));
                if (c != 0) {
                    return order.direction == Direction.ASCENDING ? c : -c;
                }
            }
            int c = a.path.compareTo(b.path);
            return keyDirection() == Direction.ASCENDING ? c : -c;
        };
    }

    boolean isAfterCursor(DocumentStore.Doc doc) {
        if (cursor == null) {
            return true;
        }
        for (int i = 0; i < cursor.size(); i++) {
            Order order = orders.get(i);
            int c = DocumentStore.compareValues(DocumentStore.fieldValue(doc.data, order.field, null), cursor.get(i));
            if (c != 0) {
                return (order.direction == Direction.ASCENDING ? c : -c) > 0;
            }
        }
        if (cursorPath == null) {
            return false;
        }
        int c = doc.path.compareTo(cursorPath);
        return (keyDirection() == Direction.ASCENDING ? c : -c) > 0;
    }
}
