/*
 * Builds a debug string by reflection. It walks the object's class and each superclass below
 * Object, appending every non-static, non-synthetic field as name=value.
 */
package com.dalneno.adSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象的文本形式：类名加各实例字段，如 ServiceGroup{id=1, items=[..]}
 */
public class StringifyUtil {

    public static String stringify(Object obj) {
        if (obj == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
        boolean first = true;
        // Subclass fields come before inherited ones. A field hidden by a subclass field of the
        // same name appears twice.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // Values go through StringBuilder.append, so nested objects print with their
                    // own toString, not with stringify.
                    sb.append(first ? "" : ", ").append(field.getName()).append('=').append(field.get(obj));
                    first = false;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.append('}').toString();
    }
}
