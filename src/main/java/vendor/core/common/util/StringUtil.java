/*
 * Starts a StringBuilder with the given text already appended.
 */
package vendor.core.common.util;

public class StringUtil{
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
