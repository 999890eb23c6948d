/* Stand-in for ObjectBox (io.objectbox, 1.x API): a small working store of the members this app calls, kept in a file; not the library. */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Map;
import java.util.function.Predicate;

/** Builds a query whose conditions must all hold. */
public class QueryBuilder<T> {
    private final Box<T> box;
    private Predicate<Map<Integer, Object>> filter = values -> true;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** The property's string equals value, ignoring case (the 1.x default). */
    public QueryBuilder<T> equal(Property property, String value) {
        filter = filter.and(values -> {
            Object stored = values.get(property.id);
            return stored instanceof String && ((String) stored).equalsIgnoreCase(value);
        });
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, filter);
    }
}
