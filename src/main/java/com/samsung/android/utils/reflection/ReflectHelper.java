/*
 * Reads, writes and invokes members by name through reflection, searching each class and then its
 * superclasses for a declared member of any visibility. The getters and invokeMethod resolve the
 * member with getField or getMethod, lift the access check only for the call, then restore the
 * previous flag. Failures are swallowed rather than thrown: lookups yield null and setFieldValue
 * yields false.
 */
package com.samsung.android.utils.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectHelper {

    /**
     * Returns null for a top-level class; a class nested one level deep yields "this$0".
     */
    public static String getEnclosingInstanceName(Object instance) {

        String result = null;

        Class<?> enclosingClass = instance.getClass().getEnclosingClass();

        // Counts nesting depth: it starts at 1 and adds one per enclosing class, so a class inside
        // a class inside a top-level class reaches 3 and yields "this$1".
        int nameIndex = 1;
        while (enclosingClass != null) {
            nameIndex++;
            enclosingClass = enclosingClass.getEnclosingClass();
        }

        if (nameIndex > 1) {
            result = "this$" + (nameIndex - 2);
        }

        return result;

    }

    public static Field getField(Class<?> __class, String fieldName) {

        // Each NoSuchFieldException moves one step up the superclass chain; once the search passes
        // Object the class becomes null and null is returned.
        while (true) {
            try {
				return __class != null ? __class
						.getDeclaredField(fieldName) : null;
            } catch (NoSuchFieldException e) {
                __class = __class.getSuperclass();
            }
        }
    }

    public static Object getFieldValue(Object instance, String fieldName) {

        // Stays null when the instance or name is null, the field is absent, or any Throwable is
        // thrown; a field whose value is null looks the same.
        Object result = null;

        if ((instance != null) && (fieldName != null)) {
            try {
                Field field = getField(instance.getClass(), fieldName);

                if (field != null) {
                    // The old flag is kept so that access is opened only for the read and then put
                    // back.
                    boolean accessible = field.isAccessible();

                    if (!accessible) {
                        field.setAccessible(true);
                    }

                    result = field.get(instance);

                    if (!accessible) {
                        field.setAccessible(false);
                    }
                }
            } catch (Throwable th) {
            }
        }

        return result;
    }

    public static Object getFieldValue(Object instance, String... fieldNames) {

        if (fieldNames == null) {
            return null;
        }

        Object result = instance;

        // Follows a path of fields: ("a", "b") returns instance.a.b; a null along the way stays
        // null, and an empty array returns the instance itself.
        for (String fieldName : fieldNames) {
            result = getFieldValue(result, fieldName);
        }

        return result;
    }

    public static Method getMethod(Class<?> __class, String methodName, Class<?>[] paramsTypes) {

        // Matching needs the exact parameter types; on NoSuchMethodException the search continues
        // in the superclass until none is left.
        while (true) {

            try {
				return __class != null ? __class.getDeclaredMethod(methodName,
						paramsTypes) : null;
            } catch (NoSuchMethodException e) {
                __class = __class.getSuperclass();
            }
        }
    }

    public static Object invokeMethod(Object instance, String methodName) {
        return invokeMethod(instance, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeMethod(Object instance, String methodName, Class<?>[] paramsTypes,
            Object[] params) {

        // Null is returned for void methods, for a missing method, and when the lookup or the
        // method itself throws.
        Object result = null;

        if ((instance != null) && (methodName != null) && (paramsTypes != null) && (params != null)) {
            try {
                Method method = getMethod(instance.getClass(), methodName, paramsTypes);

                if (method != null) {
                    boolean accessible = method.isAccessible();

                    if (!accessible) {
                        method.setAccessible(true);
                    }

                    result = method.invoke(instance, params);

                    if (!accessible) {
                        method.setAccessible(false);
                    }
                }
            } catch (Throwable th) {
            }
        }

        return result;
    }

    public static boolean setFieldValue(Object instance, String fieldName, Object value) {

        boolean result = false;

        if ((instance != null) && (fieldName != null)) {

            try {
                Field field = getField(instance.getClass(), fieldName);

                if (field != null) {
                    boolean accessible = field.isAccessible();

                    if (!accessible) {
                        field.setAccessible(true);
                    }

                    field.set(instance, value);

                    if (!accessible) {
                        field.setAccessible(false);
                    }

                    // Set only after field.set succeeds, so false covers every failure, including
                    // a value of the wrong type.
                    result = true;
                }

            } catch (Throwable e) {
            }

        }

        return result;
    }

}
