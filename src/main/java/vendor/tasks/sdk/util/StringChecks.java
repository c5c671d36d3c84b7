/*
 * Treats a string as empty when it is null or has length zero.
 */
package vendor.tasks.sdk.util;

public final class StringChecks {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
