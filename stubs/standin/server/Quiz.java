// Stand-in for the game's server: the quiz side (/ISO18805xx) and the user-value query.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Quiz {
    private static final Pattern LEVEL = Pattern.compile("[Ll](\\d+)");

    private final GameConfig config;

    Quiz(GameConfig config) {
        this.config = config;
    }

    /** /ISO1880519: games, missions, turntable, level list, person texts, word-guess configs. */
    JsonObject universalBonus() {
        return config.universalBonus();
    }

    /** /ISO1880532: how often this user joined each activity (every configured one, and any other joined). */
    JsonObject activityInfo(Player player) {
        Set<String> types = new LinkedHashSet<>(config.activityTypes());
        types.addAll(player.joins.keySet());
        types.addAll(player.timingJoins.keySet());
        return Json.object("activityInfos", joinAmounts(player, types));
    }

    /**
     * /ISO1880526 {activityTypeList, timingTypeList}: counts one join of each; timed ones count for
     * today only. Past a game's enterLimit, or a second join of a mission or turntable slot, fails.
     */
    JsonObject markActivity(Player player, JsonObject req) throws ApiError {
        List<String> lifetime = strings(req, "activityTypeList");
        List<String> timed = strings(req, "timingTypeList");
        if (lifetime.isEmpty() && timed.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "no activity to mark");
        }
        String today = Player.today();
        if (!today.equals(player.timingDate)) {
            player.timingJoins.clear();
            player.timingDate = today;
        }
        List<String> all = new ArrayList<>(lifetime);
        all.addAll(timed);
        for (String type : new LinkedHashSet<>(all)) {
            int limit = config.joinLimit(type);
            long adding = all.stream().filter(type::equals).count();
            if (limit > 0 && player.joinAmount(type, today) + adding > limit) {
                throw new ApiError(ApiError.ACTIVITY_LIMIT, type + " cannot be joined again");
            }
        }
        lifetime.forEach(type -> player.joins.merge(type, 1, Integer::sum));
        timed.forEach(type -> player.timingJoins.merge(type, 1, Integer::sum));
        return Json.object("activityInfos", joinAmounts(player, new LinkedHashSet<>(all)));
    }

    /** /ISO1880530 */
    JsonObject ink(Player player) {
        return Json.object("inkNum", player.ink);
    }

    /** /ISO1880531 {num}: a signed delta, num < 0 consumes, num > 0 adds (up to maxInk), no num consumes 1. */
    JsonObject consumeInk(Player player, JsonObject req) throws ApiError {
        int num = Json.integer(req, "num", -1);
        if (player.ink + num < 0) {
            throw new ApiError(ApiError.NOT_ENOUGH_INK, "not enough ink");
        }
        player.ink = Math.min(config.limit("maxInk"), player.ink + num);
        return Json.object("inkNum", player.ink);
    }

    /** /ISO1880511: stages passed; error 2000 while the user has uploaded none. */
    JsonObject downloadProgress(Player player) throws ApiError {
        if (player.mainModeProgress == null) {
            throw new ApiError(ApiError.NO_PROGRESS, "no progress yet");
        }
        return Json.object("mainModeProgress", player.mainModeProgress);
    }

    /**
     * /ISO1880512 {gameProgressList}: stores the records; each record's mainModeProgress is a
     * passed stage, so the progress becomes the highest one seen.
     */
    JsonObject uploadProgress(Player player, JsonObject req) throws ApiError {
        JsonElement list = req.get("gameProgressList");
        if (list == null || !list.isJsonArray()) {
            throw new ApiError(ApiError.BAD_REQUEST, "gameProgressList is missing");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                throw new ApiError(ApiError.BAD_REQUEST, "a game progress is not an object");
            }
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject record = e.getAsJsonObject();
            player.progressRecords.add(record);
            if (Json.has(record, "mainModeProgress")) {
                int stage = Json.integer(record, "mainModeProgress", 0);
                int before = player.mainModeProgress == null ? 0 : player.mainModeProgress;
                player.mainModeProgress = Math.max(before, stage);
            }
        }
        return Json.object("mainModeProgress", player.mainModeProgress, "storedRecords", player.progressRecords.size());
    }

    /** /ISO1880514 */
    JsonObject signInInfo(Player player) {
        return Json.object("signDays", player.signDays,
                "todaySigned", Player.today().equals(player.lastSignDate) ? 1 : 0,
                "lastSignDate", player.lastSignDate);
    }

    /** /ISO1880515: once a day. */
    JsonObject signIn(Player player) throws ApiError {
        String today = Player.today();
        if (today.equals(player.lastSignDate)) {
            throw new ApiError(ApiError.SIGNED_IN_TODAY, "already signed in today");
        }
        player.signDays++;
        player.lastSignDate = today;
        return signInInfo(player);
    }

    /** /ISO1880533: today's comeback reward and whether it was drawn. */
    JsonObject regression(Player player) {
        if (!Player.today().equals(player.regressionDate)) {
            player.regressionDate = Player.today();
            player.regressionReward = config.regressionReward();
            player.regressionDraw = 0;
        }
        return Json.object("toDayReward", player.regressionReward, "draw", player.regressionDraw,
                "rewardDate", player.regressionDate);
    }

    /** /ISO1880534 {toDayReward, draw}: records today's reward; draw 1 once a day. */
    JsonObject syncRegression(Player player, JsonObject req) throws ApiError {
        regression(player);
        int reward = Json.integer(req, "toDayReward", player.regressionReward);
        int draw = Json.integer(req, "draw", 0);
        if (reward < 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "toDayReward must not be negative");
        }
        if (draw == 1 && player.regressionDraw == 1) {
            throw new ApiError(ApiError.DRAWN_TODAY, "already drawn today");
        }
        player.regressionReward = reward;
        if (draw == 1) {
            player.regressionDraw = 1;
        }
        return regression(player);
    }

    /** /ISO1880535 */
    JsonObject level(Player player) {
        return Json.object("personLevel", player.personLevel, "buildingLevel", player.buildingLevel);
    }

    /** /ISO1880536 {personLevelIncrease, buildingLevelIncrease}; the person level stops at maxPersonLevel. */
    JsonObject syncLevel(Player player, JsonObject req) throws ApiError {
        int person = Json.integer(req, "personLevelIncrease", 0);
        int building = Json.integer(req, "buildingLevelIncrease", 0);
        if (person < 0 || building < 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "a level cannot go down");
        }
        player.personLevel = Math.min(config.limit("maxPersonLevel"), player.personLevel + person);
        player.buildingLevel += building;
        return level(player);
    }

    /** /api/v1/value/level/query {levelX:"L3", levelY:"L5"}: the value table at both levels. */
    JsonObject userValue(JsonObject req) throws ApiError {
        return Json.object("cpa", config.cpa(),
                "levelXValue", config.levelValue(level(req, "levelX")),
                "levelYValue", config.levelValue(level(req, "levelY")));
    }

    private static int level(JsonObject req, String name) throws ApiError {
        Matcher m = LEVEL.matcher(Json.requireString(req, name));
        if (!m.matches()) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " must look like L3");
        }
        return Integer.parseInt(m.group(1));
    }

    private static JsonArray joinAmounts(Player player, Set<String> types) {
        String today = Player.today();
        JsonArray list = new JsonArray();
        for (String type : types) {
            list.add(Json.object("activityType", type, "joinAmount", player.joinAmount(type, today)));
        }
        return list;
    }

    private static List<String> strings(JsonObject req, String name) throws ApiError {
        List<String> list = new ArrayList<>();
        JsonElement e = req.get(name);
        if (e == null || e.isJsonNull()) {
            return list;
        }
        if (!e.isJsonArray()) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " is not a list");
        }
        for (JsonElement item : e.getAsJsonArray()) {
            if (item.isJsonNull() || item.getAsString().isEmpty()) {
                throw new ApiError(ApiError.BAD_REQUEST, name + " has an empty activity type");
            }
            list.add(item.getAsString());
        }
        return list;
    }
}
