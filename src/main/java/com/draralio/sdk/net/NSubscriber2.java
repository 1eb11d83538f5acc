/*
 * Turns a raw response string into T with Gson and routes the result. success parses, then calls
 * deliver, which subclasses in this package can override to filter; HTTP errors and parse failures
 * both reach onError with their details in the message. T is found at run time from the generic
 * superclass chain, so a subclass must name a concrete type, typically through an anonymous
 * subclass.
 */
package com.draralio.sdk.net;

import com.google.gson.Gson;
import com.draralio.sdk.common.net.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求回调：把返回的 json 按子类声明的类型 T 解析后交给 onNext，网络错误或解析失败交给 onError。
 * 两者都在主线程回调
 */
public abstract class NSubscriber2<T> implements Request.Callback {

    public abstract void onError(Throwable e);

    public void onNext(T t) {
    }

    @Override
    public void success(String response) {
        T t;
        try {
            // A parse failure stops here, so deliver and onNext are not called; an empty body
            // parses to null and is still delivered.
            t = new Gson().fromJson(response, dataType());
        } catch (Exception e) {
            onError(e);
            return;
        }
        deliver(t);
    }

    @Override
    public void error(int code, String error) {
        onError(new Exception("code:" + code + ", " + error));
    }

    /**
     * Package-private, so only classes in this package, like NSubscriber, can insert a check
     * before onNext.
     */
    void deliver(T t) {
        onNext(t);
    }

    /**
     * 子类（通常是匿名类）声明的 T，经中间的泛型子类时按其实参解析；没有声明时按 Object 解析
     */
    private Type dataType() {
        // Maps each type variable seen so far to its actual argument while walking up from the
        // concrete class.
        Map<TypeVariable<?>, Type> actual = new HashMap<>();
        Class<?> cls = getClass();
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                Class<?> raw = (Class<?>) pt.getRawType();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = pt.getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    // A variable argument is replaced by what a lower class bound it to: with
                    // class A<X> extends NSubscriber<X> and new A<MediaList>(){}, X maps to
                    // MediaList, then NSubscriber's T, then NSubscriber2's T.
                    actual.put(vars[i], arg instanceof TypeVariable && actual.containsKey(arg) ? actual.get(arg) : arg);
                }
                if (raw == NSubscriber2.class) {
                    Type arg = actual.get(vars[0]);
                    // An unresolved variable, a wildcard or an array type falls back to Object,
                    // and Gson then builds plain maps and lists.
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
