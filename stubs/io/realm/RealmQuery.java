/*
 * Stand-in for Realm's io.realm.RealmQuery: filters the in-memory objects of one model class by field
 * values, read by reflection (a dotted name "list.field" matches when any element of the list
 * matches). Conditions are ANDed; or() and beginGroup()/endGroup() work as in Realm.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private static final Object OR = new Object();
    private static final Object BEGIN = new Object();
    private static final Object END = new Object();

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<E> source;
    private final List<Object> tokens = new ArrayList<>();
    private String sortField;

    RealmQuery(RealmStore store, Class<E> clazz, List<E> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source;
    }

    private RealmQuery<E> add(final String field, final Predicate<Object> test) {
        tokens.add((Predicate<Object>) object -> {
            for (Object value : values(object, field)) {
                if (test.test(value)) return true;
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> v instanceof Number && value != null ? ((Number) v).longValue() == value : Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, v -> v instanceof Number && value != null ? ((Number) v).longValue() == value : Objects.equals(v, value));
    }

    public RealmQuery<E> in(String field, String[] values) {
        final List<String> list = Arrays.asList(values);
        return add(field, list::contains);
    }

    public RealmQuery<E> contains(String field, String value) {
        return add(field, v -> v != null && value != null && v.toString().contains(value));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, double value) {
        return add(field, v -> v instanceof Number && ((Number) v).doubleValue() >= value);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, double value) {
        return add(field, v -> v instanceof Number && ((Number) v).doubleValue() <= value);
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(BEGIN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(END);
        return this;
    }

    public RealmQuery<E> sort(String field) {
        sortField = field;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> items = new ArrayList<>();
        List<E> candidates = source != null ? source : (List<E>) store.all(clazz);
        for (E e : candidates) {
            int[] pos = {0};
            if (tokens.isEmpty() || matches(e, pos)) items.add(e);
        }
        if (sortField != null) {
            items.sort(Comparator.comparing(e -> (Comparable<Object>) read(e, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return new RealmResults<>(store, clazz, items);
    }

    /**
     * Runs the query at once and returns filled results. Realm's findAllAsync instead returns
     * results that are loaded later in the background.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Expr := term (OR term)* ; term := factor+ ; factor := condition | BEGIN expr END. */
    private boolean matches(Object o, int[] pos) {
        boolean result = term(o, pos);
        while (pos[0] < tokens.size() && tokens.get(pos[0]) == OR) {
            pos[0]++;
            result |= term(o, pos);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean term(Object o, int[] pos) {
        boolean result = true;
        while (pos[0] < tokens.size()) {
            Object t = tokens.get(pos[0]);
            if (t == OR || t == END) break;
            pos[0]++;
            if (t == BEGIN) {
                boolean inner = tokens.get(pos[0]) == END || matches(o, pos);
                pos[0]++; // END.
                result &= inner;
            } else {
                result &= ((Predicate<Object>) t).test(o);
            }
        }
        return result;
    }

    private static Collection<Object> values(Object object, String path) {
        List<Object> out = new ArrayList<>();
        int dot = path.indexOf('.');
        Object value = read(object, dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) {
            out.add(value);
        } else if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                out.addAll(values(element, path.substring(dot + 1)));
            }
        } else if (value != null) {
            out.addAll(values(value, path.substring(dot + 1)));
        }
        return out;
    }

    static Object read(Object object, String name) {
        if (object == null) return null;
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
    }
}
