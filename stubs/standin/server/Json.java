// Stand-in for the game's server: small JSON helpers over Gson.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {
    /** Nulls are written, so an error envelope still carries "data": null. */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Json() {
    }

    /** An object from name/value pairs: object("a", 1, "b", "x"). */
    static JsonObject object(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            o.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        return o;
    }

    /** The text field, or null when it is missing, null or empty. */
    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.getAsString();
        return s.isEmpty() ? null : s;
    }

    static String requireString(JsonObject o, String name) throws ApiError {
        String s = string(o, name);
        if (s == null) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " is missing");
        }
        return s;
    }

    static int integer(JsonObject o, String name, int fallback) throws ApiError {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException notANumber) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " is not a number");
        }
    }

    static boolean has(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull();
    }
}
