package com.samsung.android.utils.reflection;

/**
 * WARNING!!! Use this class only when you know for sure what can't get value of public constant
 * otherwise. For example for hidden values that exists in android sources or in their customized
 * versions.
 * 
 * Usage: For using this class you have to know exact names of constants, otherwise you'll get
 * IllegalArgumentException in runtime.
 * 
 * For example if you want to get value of public static int field SHOW_GESTURES of constans class
 * "ViewConfigurationExtensions", do following:
 * int SHOW_GESTURES = ReflectionFieldProvider.getInt("SHOW_GESTURES", ViewConfigurationExtensions.class);
 * 
 */

public class ReflectionFieldProvider {

    /**
     * Only public fields, including inherited public ones, are visible here. The null receiver
     * means the field must be static; getInt itself throws IllegalArgumentException for a type
     * that can't widen to int.
     */
    public static int getInt(String fieldName, Class<?> cls) {
		try {
			return cls.getField(fieldName).getInt(null);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("Class " + cls + " does not contain static field " + fieldName);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("Class " + cls + " does not provide public access to static field " + fieldName);
		}
    }
}
