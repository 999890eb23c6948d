/* Stand-in for ObjectBox (io.objectbox, 1.x API): a small working store of the members this app calls, kept in a file; not the library. */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
