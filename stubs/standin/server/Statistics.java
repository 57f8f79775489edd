// Stand-in for the maker's statistics service: the plain (unsigned, unencrypted) upload endpoint.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

/**
 * POST /statistics/upload with one JSON object ({"type": "log", "logId", "funId", "data", ...} or
 * {"type": "ta", "event", "properties"}): kept in memory in arrival order and answered
 * {"success": true}; a body that is no JSON object is answered {"success": false, "message": ...}.
 */
final class Statistics {
    private final List<JsonObject> received = new ArrayList<>();

    synchronized JsonObject upload(String body) {
        JsonElement json;
        try {
            json = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null || !json.isJsonObject()) {
            return Json.object("success", false, "message", "the body is not a JSON object");
        }
        received.add(json.getAsJsonObject());
        return Json.object("success", true);
    }

    /** Copies of everything received so far, oldest first. */
    synchronized List<JsonObject> received() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : received) {
            copy.add(o.deepCopy());
        }
        return copy;
    }
}
