/*
 * Part of the Realm stand-in: the objects of one named Realm (RealmConfiguration.name), kept in memory
 * for the life of the process, per model class in insertion order.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<Object>> objects = new HashMap<>();

    static RealmStore get(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    static void delete(String name) {
        STORES.remove(name);
    }

    synchronized List<Object> all(Class<?> clazz) {
        return new ArrayList<>(objects.getOrDefault(clazz, new ArrayList<>()));
    }

    /**
     * The caller's own object is kept and returned, not a managed copy as Realm gives, so later
     * edits to it change the stored state directly, with no write transaction.
     */
    synchronized <E> E put(E object) {
        List<Object> list = objects.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object id = RealmQuery.read(object, key.getName());
            for (int i = 0; i < list.size(); i++) {
                Object other = list.get(i);
                Object otherId = RealmQuery.read(other, key.getName());
                if (id == null ? otherId == null : id.equals(otherId)) {
                    list.set(i, object);
                    attach(object);
                    return object;
                }
            }
        } else {
            for (Object other : list) {
                if (other == object) return object;
            }
        }
        list.add(object);
        attach(object);
        return object;
    }

    private void attach(Object object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm$store = this;
        }
    }

    synchronized void remove(Object object) {
        List<Object> list = objects.get(object.getClass());
        if (list != null) {
            list.removeIf(o -> o == object);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) return f;
            }
        }
        return null;
    }
}
