/*
 * Wraps Java reflection lookups and access so that failures yield null or nothing instead of
 * checked exceptions. findField and findMethod mark what they return as accessible before the
 * other helpers use it.
 */
package com.sylatix.mp.checkout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/* package */ class ReflectionUtils {
    private static final String logTag = ReflectionUtils.class.getSimpleName();

    /**
     * Returns null both when access fails and when the field really holds null, so callers cannot
     * tell the two cases apart.
     */
    static Object getFieldValue(Field field, Object owner) {
        Object value = null;

        try {
            value = field.get(owner);
        } catch (IllegalAccessException e) {
            // ignored, null is returned
        }

        return value;
    }

    /**
     * Searches only the fields declared by objectClass itself, not its superclasses, and returns
     * null when none matches.
     */
    static Field findField(Class<?> objectClass, String name) {
        try {
            Field declaredField = objectClass.getDeclaredField(name);
            declaredField.setAccessible(true);

            return declaredField;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * A null method is a no-op; the return value is dropped, and exceptions thrown by the target
     * method are swallowed as well.
     */
    static void invokeMethod(Object target, Method method, Object... args) {
        if (method == null) {
            return;
        }

        try {
            method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // ignored
        }
    }

    static void setFieldValue(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            // ignored
        }
    }

    /**
     * getMethods covers public methods, inherited ones included. The first name match wins, so
     * among overloads the parameters do not decide which one is returned.
     */
    static Method findMethod(Class cls, String name) {
        Method[] methods = cls.getMethods();
        for (Method m : methods) {
            if(m.getName().equals(name)) {
                m.setAccessible(true);
                return m;
            }
        }
        return null;
    }

}
