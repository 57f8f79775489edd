// Stand-in for the game's server: the game configuration, read from game-config.json on the class path.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The data file's sections: newUser (starting balances, ink, levels), limits, regression (a day's
 * comeback reward), universalBonus (sent
 * as it is by /ISO1880519), cashOutRules (rule sets by filterId), userValue (cpa and the value
 * table), abConfigs (the AB-config center's "infos" by sid), plugins (the plugin list), buyTracker (the
 * attribution service's user info, activation and audit state).
 */
final class GameConfig {
    private final JsonObject root;

    private GameConfig(JsonObject root) {
        this.root = root;
    }

    static GameConfig load() {
        try (InputStream in = GameServer.class.getResourceAsStream("game-config.json")) {
            if (in == null) {
                throw new IllegalStateException("game-config.json is not on the class path beside GameServer");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new GameConfig(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read game-config.json", e);
        }
    }

    int newUser(String name) {
        return root.getAsJsonObject("newUser").get(name).getAsInt();
    }

    int limit(String name) {
        return root.getAsJsonObject("limits").get(name).getAsInt();
    }

    /** Coins of a day's comeback reward. */
    int regressionReward() {
        return root.getAsJsonObject("regression").get("toDayReward").getAsInt();
    }

    /** A copy, so that no caller can change the configuration. */
    JsonObject universalBonus() {
        return root.getAsJsonObject("universalBonus").deepCopy();
    }

    /** The activity types of the games, missions and turntable slots, in that order. */
    List<String> activityTypes() {
        List<String> types = new ArrayList<>();
        for (JsonObject item : activities()) {
            types.add(item.get("activityType").getAsString());
        }
        return types;
    }

    /**
     * How many times a user may join an activity: a game's enterLimit (0 = no limit), once for a
     * mission or a turntable slot, no limit for a type not in the configuration.
     */
    int joinLimit(String activityType) {
        JsonObject bonus = root.getAsJsonObject("universalBonus");
        for (JsonElement e : bonus.getAsJsonArray("idiomGameConfigsList")) {
            JsonObject game = e.getAsJsonObject();
            if (activityType.equals(game.get("activityType").getAsString())) {
                return game.has("enterLimit") ? game.get("enterLimit").getAsInt() : 0;
            }
        }
        return activityTypes().contains(activityType) ? 1 : 0;
    }

    /** The rule set for the filter id, or the first set when none has it. */
    JsonObject ruleSet(int filterId) {
        JsonArray sets = root.getAsJsonArray("cashOutRules");
        for (JsonElement e : sets) {
            if (e.getAsJsonObject().get("filterId").getAsInt() == filterId) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return sets.get(0).getAsJsonObject().deepCopy();
    }

    /** The cash-out rule with this id in any set, or null. */
    JsonObject rule(int cashOutId) {
        for (JsonElement set : root.getAsJsonArray("cashOutRules")) {
            for (JsonElement e : set.getAsJsonObject().getAsJsonArray("withdrawAmounts")) {
                if (e.getAsJsonObject().get("cashOutId").getAsInt() == cashOutId) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    double cpa() {
        return root.getAsJsonObject("userValue").get("cpa").getAsDouble();
    }

    /** The value of the highest table level not above the given level (0 below the first). */
    double levelValue(int level) {
        double value = 0;
        int best = Integer.MIN_VALUE;
        for (JsonElement e : root.getAsJsonObject("userValue").getAsJsonArray("levelValues")) {
            JsonObject row = e.getAsJsonObject();
            int rowLevel = row.get("level").getAsInt();
            if (rowLevel <= level && rowLevel > best) {
                best = rowLevel;
                value = row.get("value").getAsDouble();
            }
        }
        return value;
    }

    /** A copy of the AB configs: sid -> {"abtest_id", "filter_id", "cfgs"}. */
    JsonObject abConfigs() {
        return root.getAsJsonObject("abConfigs").deepCopy();
    }

    /** The buy tracker's answers: userInfo (null for none), activated, auditState. */
    JsonObject buyTracker() {
        return root.getAsJsonObject("buyTracker").deepCopy();
    }

    /** The text of a plain page (user agreement, privacy policy), or null. */
    String page(String name) {
        JsonObject pages = root.getAsJsonObject("pages");
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    /** The plugin list; a relative "url" (a pack of packs/) is resolved against base, the server's own address. */
    JsonArray plugins(String base) {
        JsonArray plugins = root.getAsJsonArray("plugins").deepCopy();
        for (JsonElement plugin : plugins) {
            JsonObject item = plugin.getAsJsonObject();
            String url = item.get("url").getAsString();
            if (!url.contains("://")) {
                item.addProperty("url", base + url);
            }
        }
        return plugins;
    }

    /** The bytes of a data pack in packs/ beside GameServer, or null when there is none of that name. */
    byte[] pack(String name) throws IOException {
        if (!name.matches("[\\w.-]+")) {
            return null;
        }
        try (InputStream in = GameServer.class.getResourceAsStream("packs/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private List<JsonObject> activities() {
        JsonObject bonus = root.getAsJsonObject("universalBonus");
        List<JsonObject> items = new ArrayList<>();
        for (String list : new String[] {"idiomGameConfigsList", "idiomMissionConfigsList", "idiomTurntableList"}) {
            for (JsonElement e : bonus.getAsJsonArray(list)) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }
}
