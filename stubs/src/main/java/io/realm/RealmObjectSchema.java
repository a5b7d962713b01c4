// Replacement for Realm's RealmObjectSchema (io.realm) with only the members the app's migration
// calls: a record of a class's fields (no primary key is recorded, so there is none to remove).
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema() {
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    public boolean hasPrimaryKey() {
        return false;
    }

    public RealmObjectSchema removePrimaryKey() {
        return this;
    }
}
