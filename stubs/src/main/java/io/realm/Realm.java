// Replacement for Realm (io.realm) with only the members the app calls: an in-memory store, one per
// configuration name, holding a list of rows per model class. Nothing is written to disk.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /** Held by the thread inside a write transaction; other writers wait, as with Realm. */
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Instances handed out and not closed yet; at zero the Realm is closed, as Realm counts them. */
    private int references;

    private Realm() {
    }

    /**
     * The context is only checked for null in this stub; Realm uses it to find where its database
     * files go.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * One Realm object per configuration name is shared by every thread, and so is its reference
     * count, so a close() on one thread can leave another thread holding a closed Realm; Realm
     * itself gives each thread its own instance and throws when an instance is used from a thread
     * other than the one that opened it.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = INSTANCES.get(defaultConfiguration.name);
        if (realm == null) {
            realm = new Realm();
            INSTANCES.put(defaultConfiguration.name, realm);
        }
        realm.references++;
        return realm;
    }

    public synchronized void close() {
        if (references > 0) {
            references--;
        }
    }

    public synchronized boolean isClosed() {
        return references == 0;
    }

    public void beginTransaction() {
        checkOpen();
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        writeLock.unlock();
    }

    /** Stores a copy; the object passed in stays unmanaged. A duplicate primary key is refused. */
    public void insert(RealmObject object) {
        store(object, false);
    }

    /** Stores a copy, or with a primary key overwrites the stored row with the same key. */
    public void insertOrUpdate(RealmObject object) {
        store(object, true);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    private synchronized void store(RealmObject object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object.realm == this && !object.removed) {
            return; // already a stored row: its setters changed it in place
        }
        List<RealmObject> table = table(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object value = read(object, key);
            for (RealmObject row : table) {
                if (RealmQuery.same(read(row, key), value)) {
                    if (!update) {
                        throw new IllegalStateException("Primary key value already exists: " + value);
                    }
                    copyFields(object, row);
                    return;
                }
            }
        }
        try {
            RealmObject row = object.getClass().getDeclaredConstructor().newInstance();
            copyFields(object, row);
            row.realm = this;
            table.add(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A RealmObject needs a public no-argument constructor", e);
        }
    }

    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : table(clazz)) {
            rows.add(clazz.cast(row));
        }
        return rows;
    }

    synchronized void remove(RealmObject object) {
        checkInTransaction();
        for (Iterator<RealmObject> it = table(object.getClass()).iterator(); it.hasNext(); ) {
            if (it.next() == object) { // identity: models may override equals
                it.remove();
            }
        }
        object.removed = true;
    }

    private synchronized void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Fields are copied by reference, so a linked model or a list in a stored row stays the
     * caller's unmanaged object; Realm's insert copies linked objects into the Realm as well.
     */
    private static void copyFields(RealmObject from, RealmObject to) {
        for (Class<?> c = from.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    try {
                        f.set(to, f.get(from));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The model field of that name, as a query names it. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object read(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
