/*
 * Stand-in for Realm (io.realm): Realm's AAR is served, but its native library is built for
 * Android devices and its model proxies come from a Gradle plugin, so it cannot run here.
 * An in-memory object store shared by the whole process (one per class loader) and safe to use
 * from any thread. Objects read are the stored instances, so setters called on them persist.
 * Writes take effect at once; transactions only mark where the app writes, with no rollback.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    /** Guards TABLES and every read of the stored objects. */
    static final Object LOCK = new Object();
    /** The stored objects of each class, in the order they were added. */
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a new object and returns it. An object already stored is returned as it is; a
     * different object whose primary key is already taken is rejected.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            List<RealmObject> table = table(object.getClass());
            if (indexOf(table, object) >= 0) {
                return object;
            }
            if (indexOfKey(table, object) >= 0) {
                throw new IllegalArgumentException("Primary key value already exists: "
                        + primaryKey(object) + " (" + object.getClass().getSimpleName() + ")");
            }
            table.add(object);
            return object;
        }
    }

    /** Stores the object in place of the one with the same primary key, or adds it. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            List<RealmObject> table = table(object.getClass());
            if (indexOf(table, object) >= 0) {
                return object;
            }
            int index = indexOfKey(table, object);
            if (index >= 0) {
                table.set(index, object);
            } else {
                table.add(object);
            }
            return object;
        }
    }

    /** Removes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            TABLES.remove(clazz);
        }
    }

    /** Removes this very object from the store; false when it was not stored. */
    static boolean remove(RealmObject object) {
        synchronized (LOCK) {
            List<RealmObject> table = TABLES.get(object.getClass());
            int index = table == null ? -1 : indexOf(table, object);
            if (index < 0) {
                return false;
            }
            table.remove(index);
            return true;
        }
    }

    /** The stored objects of a class, in insertion order; the caller must hold LOCK. */
    static List<RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /** The declared field of that name on the class or a superclass, made readable. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Equality after boxing; whole numbers of different box types compare by value. */
    static boolean same(Object a, Object b) {
        if (isWholeNumber(a) && isWholeNumber(b)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    private static boolean isWholeNumber(Object value) {
        return value instanceof Long || value instanceof Integer
                || value instanceof Short || value instanceof Byte;
    }

    private static int indexOf(List<RealmObject> table, RealmObject object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the stored object with the same primary key, or -1 (always -1 without a key). */
    private static int indexOfKey(List<RealmObject> table, RealmObject object) {
        Field key = primaryKeyField(object.getClass());
        if (key == null) {
            return -1;
        }
        Object value = read(object, key);
        for (int i = 0; i < table.size(); i++) {
            if (same(read(table.get(i), key), value)) {
                return i;
            }
        }
        return -1;
    }

    private static Object primaryKey(RealmObject object) {
        Field key = primaryKeyField(object.getClass());
        return key == null ? null : read(object, key);
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
