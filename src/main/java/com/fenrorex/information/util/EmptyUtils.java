/*
 * Treats null, zero-length text and empty collections as empty.
 */
package com.fenrorex.information.util;

import java.util.Collection;

public class EmptyUtils {

    /**
     * null, an empty string or an empty collection.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection) obj).isEmpty();
        // Any other type, including arrays and maps, which are not Collections, counts as
        // non-empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
