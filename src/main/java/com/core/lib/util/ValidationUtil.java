/*
 * Null and emptiness checks used by the other util classes. isEmpty tests the runtime kind in
 * order (text, collection, map, array), and isNotEmpty negates it.
 */
package com.core.lib.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ValidationUtil {

    public static boolean isNull(Object object) {
        return null == object;
    }

    public static boolean isNotNull(Object object) {
        return null != object;
    }

    /**
     * Null, an empty text, an empty collection, map or array. Any other object is not
     * empty.
     */
    public static boolean isEmpty(Object object) {
        if (null == object) {
            return true;
        }
        if (object instanceof CharSequence) {
            // A string of only spaces has a nonzero length, so it is not empty.
            return 0 == ((CharSequence) object).length();
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Array.getLength works on primitive and object arrays alike, so an int[0] counts as
        // empty.
        if (object.getClass().isArray()) {
            return 0 == Array.getLength(object);
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
