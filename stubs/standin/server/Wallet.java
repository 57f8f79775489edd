// Stand-in for the game's server: balances, coin orders and cash-out (/ISO1880211, 202, 203, 513, 518, 520, 509).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

final class Wallet {
    /** A coin order: placed by 202, applied to the balance once by 203. */
    private static final class CoinOrder {
        String orderId;
        Player owner;
        int optType;
        String coinCode;
        int optCoin;
        String desc;
        boolean executed;
    }

    private final GameConfig config;
    private final Map<String, CoinOrder> orders = new HashMap<>();
    private int nextOrder = 1;
    private int nextWithdrawal = 1;

    Wallet(GameConfig config) {
        this.config = config;
    }

    /** /ISO1880211 */
    JsonObject coinInfo(Player player) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Player.Balance> e : player.balances.entrySet()) {
            list.add(Json.object("coinCode", e.getKey(), "existingCoin", e.getValue().existing, "totalCoin", e.getValue().total));
        }
        return Json.object("coinInfoList", list);
    }

    /** /ISO1880202 {optType 0 in | 1 out, coinCode, optCoin, desc}: the order id. */
    String placeOrder(Player player, JsonObject req) throws ApiError {
        CoinOrder order = new CoinOrder();
        order.owner = player;
        order.optType = Json.integer(req, "optType", -1);
        order.coinCode = Json.requireString(req, "coinCode");
        order.optCoin = Json.integer(req, "optCoin", -1);
        order.desc = Json.string(req, "desc");
        if (order.optType != 0 && order.optType != 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "optType must be 0 (in) or 1 (out)");
        }
        if (!player.balances.containsKey(order.coinCode)) {
            throw new ApiError(ApiError.BAD_REQUEST, "unknown coinCode " + order.coinCode);
        }
        if (order.optCoin < 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "optCoin must not be negative");
        }
        order.orderId = "CO" + nextOrder++;
        orders.put(order.orderId, order);
        return order.orderId;
    }

    /** /ISO1880203 {orderId}: applies the order once; running it again changes nothing. */
    JsonObject executeOrder(Player player, JsonObject req) throws ApiError {
        CoinOrder order = orders.get(Json.requireString(req, "orderId"));
        if (order == null || order.owner != player) {
            throw new ApiError(ApiError.NO_SUCH_ORDER, "no such order");
        }
        Player.Balance balance = player.balances.get(order.coinCode);
        if (!order.executed) {
            if (order.optType == 0) {
                balance.existing += order.optCoin;
                balance.total += order.optCoin;
            } else if (balance.existing < order.optCoin) {
                throw new ApiError(ApiError.NOT_ENOUGH_BALANCE, "not enough " + order.coinCode);
            } else {
                balance.existing -= order.optCoin;
            }
            order.executed = true;
        }
        return Json.object("orderId", order.orderId, "coinCode", order.coinCode,
                "existingCoin", balance.existing, "totalCoin", balance.total);
    }

    /** /ISO1880513: the user's withdrawals. */
    JsonObject cashOutOrders(Player player) {
        JsonArray list = new JsonArray();
        player.withdrawals.forEach(list::add);
        return Json.object("withdrawOrders", list);
    }

    /** /ISO1880520 {filterId}: the rule set for the filter, with this user's state of each rule. */
    JsonObject cashOutRules(Player player, JsonObject req) throws ApiError {
        JsonObject set = config.ruleSet(Json.integer(req, "filterId", 0));
        for (JsonElement e : set.getAsJsonArray("withdrawAmounts")) {
            JsonObject rule = e.getAsJsonObject();
            if (usedUp(player, rule)) {
                rule.addProperty("commonState", 0);
            }
            rule.remove("timesLimit");
        }
        String today = Player.today();
        boolean any = !player.withdrawals.isEmpty();
        boolean todayAny = false;
        boolean normal = false;
        boolean quick = false;
        for (JsonObject w : player.withdrawals) {
            todayAny |= today.equals(w.get("date").getAsString());
            normal |= w.get("withdrawType").getAsInt() == 0;
            quick |= w.get("withdrawType").getAsInt() == 1;
        }
        set.addProperty("firstTimeWithdraw", any ? 0 : 1);
        set.addProperty("todayWithdraw", todayAny ? 1 : 0);
        set.addProperty("isTodayWithdraw", todayAny ? 1 : 0);
        set.addProperty("newUserExclusive", normal ? 0 : 1);
        set.addProperty("normalWithdrawSuccess", normal ? 1 : 0);
        set.addProperty("quickWithdraw", quick ? 0 : 1);
        set.addProperty("quickWithdrawSuccess", quick ? 1 : 0);
        set.addProperty("withdrawStatus", any ? 3 : 0);
        return set;
    }

    /** /ISO1880518 {cashOutId, coinCode, partner}: succeeds when /ISO1880509 would. */
    JsonObject checkWithdraw(Player player, JsonObject req) throws ApiError {
        JsonObject rule = usableRule(player, req);
        String coinCode = rule.get("coinCode").getAsString();
        return Json.object("cashOutId", rule.get("cashOutId").getAsInt(), "coinCode", coinCode,
                "coinAmount", rule.get("coinAmount").getAsInt(),
                "existingCoin", player.balances.get(coinCode).existing, "canWithdraw", true);
    }

    /**
     * /ISO1880509 {cashOutId, coinCode, partner, personLimitFilterId}: records the withdrawal. The
     * balance is not touched here: the app takes the amount itself with a coin-out order
     * (/ISO1880202 + /ISO1880203).
     */
    String withdraw(Player player, JsonObject req) throws ApiError {
        JsonObject rule = usableRule(player, req);
        String coinCode = rule.get("coinCode").getAsString();
        int amount = rule.get("coinAmount").getAsInt();
        String orderId = "WD" + nextWithdrawal++;
        player.withdrawals.add(Json.object(
                "orderId", orderId,
                "cashOutId", rule.get("cashOutId").getAsInt(),
                "coinCode", coinCode,
                "coinAmount", amount,
                "realCurrency", rule.get("realCurrency").getAsString(),
                "withdrawType", rule.get("withdrawType").getAsInt(),
                "partner", Json.integer(req, "partner", 1),
                "personLimitFilterId", Json.integer(req, "personLimitFilterId", 0),
                "date", Player.today(),
                "time", System.currentTimeMillis(),
                "status", "paid"));
        return orderId;
    }

    /** The rule asked for, if this user may take it now: not used up, enough sign-in days, enough balance. */
    private JsonObject usableRule(Player player, JsonObject req) throws ApiError {
        JsonObject rule = config.rule(Json.integer(req, "cashOutId", -1));
        if (rule == null) {
            throw new ApiError(ApiError.NO_SUCH_RULE, "no such cash-out rule");
        }
        String coinCode = rule.get("coinCode").getAsString();
        String asked = Json.string(req, "coinCode");
        if (asked != null && !asked.equals(coinCode)) {
            throw new ApiError(ApiError.BAD_REQUEST, "this cash-out rule is paid in " + coinCode);
        }
        if (usedUp(player, rule)) {
            throw new ApiError(ApiError.RULE_USED_UP, "该档位已提现");
        }
        if (player.signDays < rule.get("limitSignDays").getAsInt()) {
            throw new ApiError(ApiError.NOT_ENOUGH_SIGN_DAYS, "签到天数不足");
        }
        if (player.balances.get(coinCode).existing < rule.get("coinAmount").getAsInt()) {
            throw new ApiError(ApiError.NOT_ENOUGH_BALANCE, ("coin".equals(coinCode) ? "金币" : "现金") + "不足，无法提现");
        }
        return rule;
    }

    /** A rule with timesLimit n > 0 can be taken n times by a user. */
    private static boolean usedUp(Player player, JsonObject rule) {
        int limit = rule.has("timesLimit") ? rule.get("timesLimit").getAsInt() : 0;
        if (limit <= 0) {
            return false;
        }
        int id = rule.get("cashOutId").getAsInt();
        long taken = player.withdrawals.stream().filter(w -> w.get("cashOutId").getAsInt() == id).count();
        return taken >= limit;
    }
}
