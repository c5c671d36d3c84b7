// Stand-in for the Coral SDK's ClassUtil: reads an object's first field of a given type by reflection.
package com.tz.sdk.core.utils;

import java.lang.reflect.Field;

public class ClassUtil {

    public static Object getFieldObjectByClass(Object obj, Class<?> type) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (type.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        return field.get(obj);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
