// Replacement for Realm's DynamicRealm (io.realm) with only the member the app's migration calls.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
