package com.core.lib.util;

public class ClassUtil {

    /**
     * The class of that name, or null when there is none.
     */
    public static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
