// Replacement for Realm's RealmMigration (io.realm): the migration callback type. The in-memory store
// never calls it (see RealmConfiguration).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
