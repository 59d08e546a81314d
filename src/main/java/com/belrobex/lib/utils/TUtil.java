package com.belrobex.lib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {

    /**
     * Creates an instance of the i-th type argument given to the nearest generic superclass of o's
     * class, e.g. the presenter P of a BaseMvpActivity&lt;P&gt; subclass. The class needs a public
     * no-argument constructor.
     */
    public static <T> T getT(Object o, int i) {
        Class<?> c = o.getClass();
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            c = c.getSuperclass();
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[i];
        try {
            return ((Class<T>) type).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create " + type, e);
        }
    }
}
