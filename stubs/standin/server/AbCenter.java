// Stand-in for the maker's AB-config center and the server clock: the plain (unsigned, unencrypted) GET endpoints.
package standin.server;

import com.google.gson.JsonObject;

/**
 * GET /abtest/config?sid=..: {"success": true, "datas": {"infos": {...}}} for a configured sid,
 * {"success": false, "message": ...} for one that is not (or was dropped).
 * GET /time/getCurrentTime: {"success": 1, "currentTime": ms} from this machine's clock.
 */
final class AbCenter {
    private final JsonObject configs;

    AbCenter(GameConfig config) {
        this.configs = config.abConfigs();
    }

    synchronized JsonObject config(String sid) {
        if (sid == null || !configs.has(sid)) {
            return Json.object("success", false, "message", "no config for sid " + sid);
        }
        JsonObject datas = new JsonObject();
        datas.add("infos", configs.get(sid).deepCopy());
        return Json.object("success", true, "datas", datas);
    }

    /** From now on the sid is answered as not configured. */
    synchronized void drop(int sid) {
        configs.remove(String.valueOf(sid));
    }

    static JsonObject currentTime() {
        return Json.object("success", 1, "currentTime", System.currentTimeMillis());
    }
}
