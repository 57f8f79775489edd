// Stand-in for the maker's attribution service (the buy tracker's server): user info, activation, audit
// state and events, answered from the "buyTracker" section of game-config.json.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain JSON POSTs, each answered {"status": 0 (success) or 1, ...}:
 * /buytracker/userinfo: "userInfo" of the data (null: the server knows nothing of the user);
 * /buytracker/activate: the same user info, status 1 when the data says "activated": false;
 * /buytracker/audit: "auditInfo": {"auditState": the data's auditState} (1 = under audit);
 * /buytracker/event: the event is kept (events()).
 */
final class Attribution {
    private final JsonObject data;
    private final List<JsonObject> events = new ArrayList<>();

    Attribution(GameConfig config) {
        this.data = config.buyTracker();
    }

    /** The answer for path, or null when path is none of the buy tracker's. */
    synchronized JsonObject answer(String path, String body) {
        switch (path) {
            case "/buytracker/userinfo":
                return Json.object("status", 0, "userInfo", data.get("userInfo"));
            case "/buytracker/activate":
                boolean activated = data.get("activated").getAsBoolean();
                return Json.object("status", activated ? 0 : 1, "userInfo", data.get("userInfo"));
            case "/buytracker/audit":
                return Json.object("status", 0, "auditInfo", Json.object("auditState", data.get("auditState").getAsInt()));
            case "/buytracker/event":
                JsonElement event = parse(body);
                if (event == null || !event.isJsonObject()) {
                    return Json.object("status", 1, "message", "the body is not a JSON object");
                }
                events.add(event.getAsJsonObject());
                return Json.object("status", 0);
            default:
                return null;
        }
    }

    /** 1 puts the user under audit, 0 takes it off. */
    synchronized void setAuditState(int auditState) {
        data.addProperty("auditState", auditState);
    }

    synchronized List<JsonObject> events() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject event : events) {
            copy.add(event.deepCopy());
        }
        return copy;
    }

    private static JsonElement parse(String body) {
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
