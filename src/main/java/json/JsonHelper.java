package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Deep copies through JSON: the value written with Gson and read back as the given type. */
public final class JsonHelper {

    private static final Gson GSON = new Gson();

    private JsonHelper() {
    }

    public static Object convert(Object value, Type type) {
        // A null value comes back as null. The copy keeps only what the given type declares.
        return GSON.fromJson(GSON.toJson(value), type);
    }
}
