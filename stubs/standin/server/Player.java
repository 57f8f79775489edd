// Stand-in for the game's server: the in-memory state of one user.
package standin.server;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Player {
    /** One currency: what the user has now and all that was ever paid in. */
    static final class Balance {
        int existing;
        int total;
    }

    final String userId;
    final long registeredAt = System.currentTimeMillis();
    String accountType;
    String identityId;
    String wechatId;

    /** "coin" and "cash", always both. */
    final Map<String, Balance> balances = new LinkedHashMap<>();
    int ink;
    int personLevel;
    int buildingLevel;

    /** Stages passed; null until the first progress upload. */
    Integer mainModeProgress;
    final List<JsonObject> progressRecords = new ArrayList<>();

    /** Joins per activity type; timed joins (timingTypeList) count for the day in timingDate only. */
    final Map<String, Integer> joins = new HashMap<>();
    final Map<String, Integer> timingJoins = new HashMap<>();
    String timingDate;

    int signDays;
    String lastSignDate;

    String regressionDate;
    int regressionReward;
    int regressionDraw;

    final List<JsonObject> withdrawals = new ArrayList<>();

    Player(String userId, GameConfig config) {
        this.userId = userId;
        for (String code : new String[] {"coin", "cash"}) {
            Balance b = new Balance();
            b.existing = config.newUser(code);
            b.total = b.existing;
            balances.put(code, b);
        }
        ink = config.newUser("ink");
        personLevel = config.newUser("personLevel");
        buildingLevel = config.newUser("buildingLevel");
    }

    /** Today's date in the game's time zone (China), as yyyy-MM-dd; daily limits turn over with it. */
    static String today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
    }

    /** The joins of an activity so far: lifetime joins plus today's timed joins. */
    int joinAmount(String activityType, String today) {
        int timed = today.equals(timingDate) ? timingJoins.getOrDefault(activityType, 0) : 0;
        return joins.getOrDefault(activityType, 0) + timed;
    }
}
