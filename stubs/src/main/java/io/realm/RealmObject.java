// Replacement for Realm's RealmObject (io.realm) with only the members the app calls: the base of the
// models. A row found by a query is the stored object itself, so its setters change the stored row.
package io.realm;

public abstract class RealmObject {
    /** The Realm holding this row; null while unmanaged. Transient, so Gson and Serializable skip it. */
    transient Realm realm;
    transient boolean removed;

    /** False once the row has been deleted; an unmanaged object is always valid. */
    public final boolean isValid() {
        return !removed;
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (removed) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        realm.remove(this);
    }
}
