/* Stand-in for ObjectBox (io.objectbox, 1.x API): a small working store of the members this app calls, kept in a file; not the library. */
package io.objectbox;

import io.objectbox.exception.DbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The store: per entity, rows of property values (by property id) under their object id, read
 * from and written whole to one file in the store's directory after every change.
 */
public class BoxStore {
    private static final AtomicLong HANDLES = new AtomicLong();

    private final File directory;
    private final File file;
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> data = new HashMap<>();
    private boolean closed;

    @SuppressWarnings("unchecked")
    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        file = new File(directory, "objects.bin");
        for (EntityInfo<?> info : builder.entityInfoList) {
            entities.put(info.getEntityClass(), info);
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new DbException("Could not create directory: " + directory, null);
        }
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                data = (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new DbException("Could not read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
        if (info == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, info));
    }

    /**
     * Only marks the store closed, and its boxes keep working afterwards; the library's close also
     * frees the underlying database.
     */
    public synchronized void close() {
        closed = true;
    }

    /** Deletes the store's files; the store must be closed first. */
    public boolean deleteAllFiles() {
        if (!closed) {
            throw new IllegalStateException("Store must be closed");
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return directory.delete();
    }

    long newCursorHandle() {
        return HANDLES.incrementAndGet();
    }

    TreeMap<Long, HashMap<Integer, Object>> table(EntityInfo<?> info) {
        return data.computeIfAbsent(info.getEntityId(), id -> new TreeMap<>());
    }

    /** Stores one object's values; key 0 gives it the next free id. */
    synchronized long write(EntityInfo<?> info, long key, HashMap<Integer, Object> values) {
        TreeMap<Long, HashMap<Integer, Object>> table = table(info);
        // Takes one past the highest id now stored, so after the highest object is removed its id
        // is given out again; the library keeps an id sequence and does not reuse ids.
        long id = key != 0 ? key : (table.isEmpty() ? 1 : table.lastKey() + 1);
        table.put(id, values);
        return id;
    }

    synchronized void commit() {
        File tmp = new File(directory, "objects.tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new DbException("Could not write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            throw new DbException("Could not replace " + file, null);
        }
    }

    /** Makes an object from a row: the no-argument constructor, then each property's field. */
    <T> T read(EntityInfo<T> info, long id, Map<Integer, Object> values) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property property : info.getAllProperties()) {
                Object value = property.isId ? Long.valueOf(id) : values.get(property.id);
                if (value != null) {
                    Field field = field(info.getEntityClass(), property.name);
                    field.set(entity, convert(value, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("Could not make " + info.getEntityName(), e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        if (type == char.class || type == Character.class) return (char) n.intValue();
        return value;
    }
}
