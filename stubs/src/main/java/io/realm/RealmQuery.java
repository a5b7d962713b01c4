// Replacement for Realm's RealmQuery (io.realm) with only the members the app calls. Conditions are
// ANDed; or() starts a new ANDed group, so "a.b.or().c.d" means (a and b) or (c and d), as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    /**
     * Matching rows are copied into a fixed list when this runs, unlike Realm, whose RealmResults
     * stay live and pick up later inserts and deletions; here a later write is seen only by
     * running the query again.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<>(realm, found);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    /** Stable sort on the field; nulls come first in ascending order. */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        RealmResults<E> results = findAll();
        Comparator<E> order = new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Comparable x = (Comparable) Realm.read(a, field);
                Comparable y = (Comparable) Realm.read(b, field);
                return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            }
        };
        Collections.sort(results.rows, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
        return results;
    }

    public E findFirst() {
        for (E row : realm.rows(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean equal) {
        groups.get(groups.size() - 1).add(new Condition(Realm.field(clazz, fieldName), value, equal));
        return this;
    }

    private boolean matches(E row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition c : group) {
                all &= same(Realm.read(row, c.field), c.value) == c.equal;
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Integer types compare by value whatever their width, as Realm's INTEGER columns do. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static final class Condition {
        final Field field;
        final Object value;
        final boolean equal;

        Condition(Field field, Object value, boolean equal) {
            this.field = field;
            this.value = value;
            this.equal = equal;
        }
    }
}
