/*
 * Stand-in for Realm's RealmQuery (io.realm): Realm itself cannot run here (see io.realm.Realm).
 * Conditions on the private fields named by the caller, all of which must hold, read by
 * reflection from the stored objects when the query runs.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Field sortField;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqualTo(fieldName, value);
    }

    /** The field's text holds value; a null field, or a null value, matches nothing. */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        final Field field = Realm.field(clazz, fieldName);
        final boolean ignoreCase = casing == Case.INSENSITIVE;
        conditions.add(object -> {
            Object current = Realm.read(object, field);
            if (!(current instanceof String) || value == null) {
                return false;
            }
            if (ignoreCase) {
                return ((String) current).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) current).contains(value);
        });
        return this;
    }

    /** Conditions are always joined by "and"; this only reads as the app wrote it. */
    public RealmQuery<E> and() {
        return this;
    }

    /** Ascending by the field (nulls first; ties keep insertion order). */
    public RealmQuery<E> sort(String fieldName) {
        sortField = Realm.field(clazz, fieldName);
        return this;
    }

    public long count() {
        return matches().size();
    }

    /** The greatest non-null value of the field among the matches, or null when there is none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Comparable best = null;
        for (E object : matches()) {
            Comparable value = (Comparable) Realm.read(object, field);
            if (value != null && (best == null || value.compareTo(best) > 0)) {
                best = value;
            }
        }
        return (Number) best;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    /** The first match (after sorting, when sorted), or null. */
    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> addEqualTo(String fieldName, Object value) {
        final Field field = Realm.field(clazz, fieldName);
        conditions.add(object -> Realm.same(Realm.read(object, field), value));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> matches() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmObject object : Realm.table(clazz)) {
                if (conditions.stream().allMatch(condition -> condition.test(object))) {
                    found.add((E) object);
                }
            }
            if (sortField != null) {
                final Field field = sortField;
                Comparator<Object> natural = (a, b) -> ((Comparable) a).compareTo(b);
                Comparator<Object> byValue = Comparator.nullsFirst(natural);
                found.sort((a, b) -> byValue.compare(Realm.read(a, field), Realm.read(b, field)));
            }
        }
        return found;
    }
}
