/*
 * Converts objects to and from JSON through one Gson instance with default settings, shared by
 * every call.
 */
package library.core.base.utils.json;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
