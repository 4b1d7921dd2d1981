/*
 * Looks up a public method by name and parameter types and calls it through reflection, logging
 * each step. A failed lookup yields null. The invokeWithException variants return a caught
 * exception as the result object, and the invoke variants turn that exception back into null, so
 * their callers see only a value or null.
 */
package com.sec.android.app.torverel.common.reflector;

import com.sec.garririo.utils.KidsLog;

import java.lang.reflect.Method;

public class Reflector {
    protected static final String TAG = Reflector.class.getSimpleName();

    protected static Object invoke(Object object, Class<?> type,
                                   String name) {
        Object obj = invokeWithException(object, type, name);
        // A target method that legitimately returns an Exception instance cannot be told apart
        // from a failure, and also yields null.
        if (obj instanceof Exception) {
            return null;
        }
        return obj;
    }

    protected static Object invokeWithException(Object object, Class<?> type,
                                                String name) {
        Method method = getMethod(type, name);
        return invokeStatic(object, method);
    }

    public static Object invoke(Object objOption, Class<?> type,
                                String name, Class<?>[] parameterTypes, Object... args) {
        Object obj = invokeWithException(objOption, type, name, parameterTypes,
                args);
        if (obj instanceof Exception) {
            return null;
        }
        return obj;
    }

    protected static Object invokeWithException(Object objOption,
                                                Class<?> type, String name, Class<?>[] parameterTypes,
                                                Object... args) {
        Method method = getMethod(type, name, parameterTypes);
        return invokeStatic(objOption, method, args);
    }

    /**
     * Class.getMethod finds only public methods, inherited ones included. A missing match is
     * logged and returned as null rather than thrown.
     */
    private static <T> Method getMethod(Class<T> className, String methodName,
                                        Class<?>... parameters) {
        Method tempMethod = null;
        if (className == null) {
            KidsLog.w(TAG, "getMethod() className is null");
            return tempMethod;
        }
        try {
            tempMethod = className.getMethod(methodName, parameters);
        } catch (NoSuchMethodException e) {
            KidsLog.w(TAG, methodName + " getMethod NoSuchMethodException");
        }
        return tempMethod;
    }

    /**
     * Every exception is caught here, and exceptions thrown by the target arrive wrapped in
     * InvocationTargetException. A null objOption works for static methods; for an instance method
     * the resulting exception is returned like any other failure.
     */
    private static Object invokeStatic(Object objOption, Method method,
                                       Object... args) {
        Object result = null;
        if (method == null) {
            KidsLog.w(TAG, "method is null");
            return result;
        }
        try {
            result = method.invoke(objOption, args);
            KidsLog.i(TAG, method.getName() + " is called" + " / "
                    + "return type: " + method.getReturnType().getSimpleName());
            if (result != null) {
                KidsLog.i(TAG, "result: " + result.getClass());
            } else {
                KidsLog.w(TAG, "result is null");
            }
        } catch (Exception e) {
            KidsLog.w(TAG, method.getName() + " invoke " + e.toString());
            result = e;
        }
        return result;
    }
}
