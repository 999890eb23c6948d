/* Stand-in for ObjectBox (io.objectbox, 1.x API): a small working store of the members this app calls, kept in a file; not the library. */
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Runs its conditions against the box each time it is asked. */
public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> filter;

    Query(Box<T> box, Predicate<Map<Integer, Object>> filter) {
        this.box = box;
        this.filter = filter;
    }

    public long count() {
        return box.count(filter);
    }

    public T findFirst() {
        List<T> found = box.find(filter, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the matching objects; returns how many. */
    public long remove() {
        return box.remove(filter);
    }

    /** Holds nothing outside the box, so there is nothing to free. */
    public void close() {
    }
}
