package com.baidu.screenlock.core.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射工具类
 *
 */
public class ReflectUtils {
	
	/**
     * 获取属性值
     * @param object 对象
     * @param name 属性名
     * @return 属性值
     * @throws SecurityException
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static Object getValue(Object object, String name) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException{
        // getDeclaredField only searches the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException. A null object throws NullPointerException.
        Field field = object.getClass().getDeclaredField(name);
        // This lets private and protected fields be read. It applies only to this Field object.
        field.setAccessible(true);
        // Primitive field values come back boxed, for example an int field returns an Integer.
        return field.get(object);
    }
    
    /**
     * 设置属性值
     * @param object 对象
     * @param name 属性名
     * @param value 属性值
     * @throws SecurityException
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static void setValue(Object object, String name, Object value) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException{
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // A value of the wrong type throws IllegalArgumentException. A boxed value is unboxed for
        // a primitive field.
        field.set(object, value);
    }
    
    /**
     * 反射方法
     * @param object 对象
     * @param methodName 方法名称
     * @param parameterTypes 参数类型数组
     * @param parameterValues 参数值数组
     * @return 返回值
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes,Object[] parameterValues) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
        // parameterTypes must match the declaration exactly, for example int.class and not
        // Integer.class. Inherited methods are not found here.
        Method method = object.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        // Any exception thrown by the target method arrives wrapped in InvocationTargetException.
        return method.invoke(object, parameterValues);
    }
    
    /**
     * 反射方法,仅适用于参数类型为(int, int, String)的方法
     * @param object 对象
     * @param methodName 方法名称
     * @param arg1 输入参数1
     * @param arg2 输入参数2
     * @param arg3 输入参数3
     * @return 返回值
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static Object invokeMethod(Object object, String methodName, int arg1, int arg2, String arg3) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
        // The signature is fixed to (int, int, String). The two ints are autoboxed when passed to
        // invoke.
        Method method = object.getClass().getDeclaredMethod(methodName, int.class, int.class, String.class);
        method.setAccessible(true);
        return method.invoke(object, arg1, arg2, arg3);
    }
    
    /**
     * 获取属性值
     * @param cls 类
     * @param name 属性名
     * @return 属性值
     * @throws SecurityException
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static Object getStaticValue(Class<?> cls, String name) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException{
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // For a static field the object argument is ignored. If name refers to an instance field,
        // this throws IllegalArgumentException because cls is not an instance.
        return field.get(cls);
    }
    
    /**
     * 设置属性值
     * @param cls 类
     * @param name 属性名
     * @param value 属性值
     * @throws SecurityException
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static void setStaticValue(Class<?> cls, String name, Object value) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException{
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // As with reading, the target argument is ignored only when the field is static.
        field.set(cls, value);
    }
    
    /**
     * 反射方法
     * @param cls 类
     * @param methodName 方法名称
     * @param parameterTypes 参数类型数组
     * @param parameterValues 参数值数组
     * @return 返回值
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static Object invokeStaticMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes,Object[] parameterValues) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        // For a static method the receiver is ignored. An instance method named here fails because
        // cls is not an instance of it.
        return method.invoke(cls, parameterValues);
    }
    
    /**
     * 反射获取本类中所有的属性
     * @return 返回一个包含属性键值的Map；
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Map<String, Object> getProperties(Object object) throws Exception{
        // A HashMap keeps no field order. Keys cannot collide because field names are unique
        // within one class.
        Map<String, Object> result = new HashMap<String, Object>();
        Class<? extends Object> cls = object.getClass();
        // This covers only fields declared on the runtime class, including static ones, and skips
        // inherited fields.
        Field[] fs = cls.getDeclaredFields();
        for(Field f : fs){
            f.setAccessible(true);
            Object value = f.get(object);
            result.put(f.getName(), value);
        }
        return result;
    }
    
}
