/* Stand-in for ObjectBox (io.objectbox, 1.x API): a small working store of the members this app calls, kept in a file; not the library. */
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The objects of one entity in a store. */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    /** Inserts (id 0, which then gets the new id) or overwrites the object; returns its id. */
    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(store), store.newCursorHandle(), store);
            try {
                long id = cursor.put(entity);
                store.commit();
                return id;
            } finally {
                cursor.close();
            }
        }
    }

    public List<T> getAll() {
        return find(values -> true, Long.MAX_VALUE);
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** The matching objects in id order, at most limit of them (for Query). */
    @Internal
    public List<T> find(Predicate<Map<Integer, Object>> filter, long limit) {
        List<T> result = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<Long, HashMap<Integer, Object>> row : store.table(info).entrySet()) {
                if (result.size() < limit && filter.test(row.getValue())) {
                    result.add(store.read(info, row.getKey(), row.getValue()));
                }
            }
        }
        return result;
    }

    @Internal
    public long count(Predicate<Map<Integer, Object>> filter) {
        synchronized (store) {
            return store.table(info).values().stream().filter(filter).count();
        }
    }

    @Internal
    public long remove(Predicate<Map<Integer, Object>> filter) {
        synchronized (store) {
            List<Long> ids = new ArrayList<>();
            store.table(info).forEach((id, values) -> {
                if (filter.test(values)) {
                    ids.add(id);
                }
            });
            store.table(info).keySet().removeAll(ids);
            store.commit();
            return ids.size();
        }
    }
}
