/*
 * Chains reflective field access. on wraps a class (object null, for static fields) or an
 * instance. field reads a value and wraps it so that calls can be chained further, and get unwraps
 * it. Every lookup goes through findField, which walks up the superclass chain and forces access.
 * Missing classes, missing fields and access errors are all rethrown as RuntimeException.
 */
package com.dalneno.corelib.reflect;

import java.lang.reflect.Field;

/**
 * 反射访问字段，链式调用，如：
 * ReflectUtils.on("a.b.C").field("sInstance").get()、ReflectUtils.on(obj).set("mContext", context)。
 * 找不到类或字段时抛出 RuntimeException
 */
public class ReflectUtils {

    /** 被包装的对象；包装类本身时为null */
    private final Object object;
    /** 访问字段时所在的类 */
    private final Class<?> type;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * 包装类名对应的类，用于访问静态字段
     */
    public static ReflectUtils on(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 包装对象，用于访问其实例字段
     */
    public static ReflectUtils on(Object object) {
        // type comes from the runtime class, so fields declared on the real subclass can be found
        // as well as inherited ones.
        return new ReflectUtils(object.getClass(), object);
    }

    /**
     * 读取字段值并包装；被包装的是类时读取静态字段
     */
    public ReflectUtils field(String name) {
        try {
            Object value = findField(name).get(object);
            // A null value is wrapped as Object.class with no object, so get() returns null.
            // Chaining another field from it finds nothing and throws.
            return value == null ? new ReflectUtils(Object.class, null) : on(value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 给字段赋值（包括private字段）
     */
    public ReflectUtils set(String name, Object value) {
        try {
            // set returns this, so several assignments can be chained on the same wrapper.
            findField(name).set(object, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 被包装的对象
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /**
     * 从当前类向父类逐级查找字段
     */
    private Field findField(String name) {
        // The search starts at type and ends after java.lang.Object, whose getSuperclass() is
        // null. The first class that declares the name wins, so a subclass field hides a parent
        // field with the same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // setAccessible(true) lets private and protected fields be read and written.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            }
        }
        throw new RuntimeException(new NoSuchFieldException(name));
    }
}
