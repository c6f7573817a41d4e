/*
 * Calls methods and reads or writes fields by name through reflection, returning null or doing
 * nothing rather than throwing when the object, the name or the member is missing.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    public ReflectionUtils() {
    }

    /**
     * Parameter types come from each argument's runtime class and must match the declared ones
     * exactly, so an Integer argument won't find an int parameter. A null args looks up a
     * no-argument method, and a null element fails inside the try and returns null.
     */
    public static Object invokeMethod(Object obj, String methodName, Object[] args) {
        if (obj != null && !TextUtils.isEmpty(methodName)) {
            Class cls = obj.getClass();

            try {
                Class[] paramTypes = null;
                if (args != null) {
                    paramTypes = new Class[args.length];

                    for (int i = 0; i < args.length; ++i) {
                        paramTypes[i] = args[i].getClass();
                    }
                }

                Method method = cls.getMethod(methodName, paramTypes);
                method.setAccessible(true);
                return method.invoke(obj, args);
            } catch (NoSuchMethodException noSuchMethod) {
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Searches declared fields from the runtime class upward, so a subclass field hides an
     * ancestor's field of the same name. A null result means either no match or a field whose
     * value is null.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj != null && !TextUtils.isEmpty(fieldName)) {
            Class cls = obj.getClass();
            Class objClass = cls;

            // Walk up the class hierarchy until the field is found
            while (objClass != Object.class) {
                try {
                    Field field = objClass.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(obj);
                } catch (Exception ex) {
                    objClass = objClass.getSuperclass();
                }
            }
        }

        return null;
    }

    /**
     * Any exception moves the search to the superclass, including a value that doesn't fit the
     * field's type, so the call can end without setting anything.
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        if (obj != null && !TextUtils.isEmpty(fieldName)) {
            Class cls = obj.getClass();
            Class objClass = cls;

            // Walk up the class hierarchy until the field is found
            while (objClass != Object.class) {
                try {
                    Field field = objClass.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    field.set(obj, value);
                    return;
                } catch (Exception ex) {
                    objClass = objClass.getSuperclass();
                }
            }
        }

    }
}
