// Replacement for Realm's Sort (io.realm): the sort orders findAllSorted takes.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
