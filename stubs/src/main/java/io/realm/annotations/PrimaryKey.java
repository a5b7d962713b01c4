// Replacement for Realm's @PrimaryKey (io.realm.annotations): marks the key field that insertOrUpdate
// matches on. Kept at run time, since the in-memory store reads it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
