/*
 * Reads and writes the per-user secure setting "dialer_default_application" by calling
 * Settings.Secure getStringForUser and putStringForUser through reflection. The user id comes from
 * SemSystem.semGetCallingUserId(). Lookup and invocation failures are logged, and they yield null
 * rather than an exception.
 */
package com.sec.android.app.torverel.apps.reflection;

import android.content.ContentResolver;
import android.content.Context;
import android.os.UserHandle;
import android.provider.Settings;

import com.sec.garririo.utils.KidsLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.samsung.android.compat.SemSystem;

public class DefaultDialerReflector {
    private static final String DIALER_DEFAULT_APPLICATION = "dialer_default_application";

    private static final String TAG = DefaultDialerReflector.class.getSimpleName();

    /**
     * Class.getMethod finds only public methods with exactly these parameter types; a null class
     * or a missing method returns null.
     */
    private static Method getMethod(Class cls, String m, Class... parameterTypes) {
        if (cls == null) {
            KidsLog.e(TAG, "getMethod() className is null");
            return null;
        }

        Method method = null;

        try {
            method = cls.getMethod(m, parameterTypes);
        } catch (NoSuchMethodException e) {
            KidsLog.e(TAG, m + " getMethod NoSuchMethodException");
        }

        return method;
    }

    /**
     * Integer.TYPE matches the primitive int parameter, and Method.invoke unboxes the boxed
     * userHandle.
     */
    private static String getStringForUser(ContentResolver contentResolver, String name, int userHandle) {
        return (String) invoke(Settings.Secure.class, "getStringForUser", new Class[]{ContentResolver.class, String.class, Integer.TYPE},
                contentResolver, name, userHandle);
    }

    private static Object invoke(Class cls, String m, Class[] parameterTypes, Object... args) {
        Method method = getMethod(cls, m, parameterTypes);
        return invokeStatic(method, args);
    }

    /**
     * A null receiver invokes the method as static. Every outcome is logged at error level,
     * including success.
     */
    private static Object invokeStatic(Method method, Object... args) {

        if (method == null) {
            KidsLog.e(TAG, "method is null");
            return null;
        }

        Object result = null;

        try {
            // On a caught exception, result stays null, so a failed call cannot be told apart from
            // an unset setting.
            result = method.invoke(null, args);
            KidsLog.e(TAG, method.getName() + " is called / return type: " + method.getReturnType().getSimpleName());

            if (result != null) {
                KidsLog.e(TAG, "result: " + result.getClass());
            } else {
                KidsLog.e(TAG, "result is null");
            }


        } catch (InvocationTargetException e) {
            KidsLog.e(TAG, method.getName() + " invoke InvocationTargetException");
        } catch (IllegalAccessException e) {
            KidsLog.e(TAG, method.getName() + " invoke IllegalAccessException");
        } catch (NullPointerException e) {
            KidsLog.e(TAG, method.getName() + " invoke NullPointerException");
        }

        return result;
    }

    /**
     * The return value is discarded, so a failed write is only logged.
     */
    private static void putStringForUser(ContentResolver resolver, String name, String value, int userHandle) {
        invoke(Settings.Secure.class, "putStringForUser", new Class[]{ContentResolver.class, String.class, String.class, Integer.TYPE},
                resolver, name, value, userHandle);
    }

    /**
     * Returns null when the setting is unset or the reflective call fails.
     */
    public static String getDefaultDialerApplication(Context context) {
        return getStringForUser(context.getContentResolver(), DIALER_DEFAULT_APPLICATION, SemSystem.semGetCallingUserId());
    }

    public static void setDefaultDialerApplication(Context context, String value) {
        putStringForUser(context.getContentResolver(), DIALER_DEFAULT_APPLICATION, value, SemSystem.semGetCallingUserId());
    }
}
