// Stand-in for the game's server: users and their tokens (/ISO1880101, 104, 106, 107).
package standin.server;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class Accounts {
    /** One login: an access token that expires and the refresh token that replaces it. */
    private static final class Session {
        final Player player;
        final String accessToken = newToken();
        final String refreshToken = newToken();
        long accessExpiresAt;

        Session(Player player, long accessExpiresAt) {
            this.player = player;
            this.accessExpiresAt = accessExpiresAt;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final GameConfig config;
    /** By "accountType:identityId"; a bound WeChat account adds "wechat:authCode". */
    private final Map<String, Player> byIdentity = new HashMap<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private int nextUserId = 100001;

    Accounts(GameConfig config) {
        this.config = config;
    }

    /** /ISO1880101 {accountType, identityId}: finds or creates the user, then logs in. */
    JsonObject register(JsonObject req) throws ApiError {
        String accountType = Json.requireString(req, "accountType");
        String identityId = Json.requireString(req, "identityId");
        if (!accountType.equals("visitor") && !accountType.equals("wechat")) {
            throw new ApiError(ApiError.BAD_REQUEST, "unknown accountType " + accountType);
        }
        String key = accountType + ":" + identityId;
        Player player = byIdentity.get(key);
        if (player == null) {
            player = new Player(String.valueOf(nextUserId++), config);
            player.accountType = accountType;
            player.identityId = identityId;
            if (accountType.equals("wechat")) {
                player.wechatId = identityId;
            }
            byIdentity.put(key, player);
        }
        return login(player);
    }

    /** /ISO1880106 {refreshToken}: a new token pair; the old pair stops working. */
    JsonObject refresh(JsonObject req) throws ApiError {
        String refreshToken = Json.string(req, "refreshToken");
        Session old = refreshToken == null ? null : byRefreshToken.remove(refreshToken);
        if (old == null) {
            throw new ApiError(ApiError.BAD_REFRESH_TOKEN, "refresh token is not valid");
        }
        byAccessToken.remove(old.accessToken);
        return login(old.player);
    }

    /** /ISO1880104 */
    JsonObject userInfo(Player player) {
        return Json.object(
                "userId", player.userId,
                "accountType", player.accountType,
                "identityId", player.identityId,
                "wechatBound", player.wechatId != null,
                "registerTime", player.registeredAt);
    }

    /** /ISO1880107 {accountType:"wechat", authCode}: binds a WeChat account to this user. */
    JsonObject bind(Player player, JsonObject req) throws ApiError {
        String accountType = Json.requireString(req, "accountType");
        String authCode = Json.requireString(req, "authCode");
        if (!accountType.equals("wechat")) {
            throw new ApiError(ApiError.BAD_REQUEST, "only wechat accounts can be bound");
        }
        String key = "wechat:" + authCode;
        Player owner = byIdentity.get(key);
        if (owner != null && owner != player) {
            throw new ApiError(ApiError.ACCOUNT_TAKEN, "this WeChat account is bound to another user");
        }
        byIdentity.put(key, player);
        player.wechatId = authCode;
        return Json.object("userId", player.userId, "accountType", "wechat", "bound", true);
    }

    /** The WeChat account bound to the user registered with identityId, or null (also for an unknown one). */
    String boundWeChat(String identityId) {
        for (Player player : byIdentity.values()) {
            if (identityId.equals(player.identityId)) {
                return player.wechatId;
            }
        }
        return null;
    }

    /** The user of a valid access token; a missing, unknown or expired one is error 3007. */
    Player authenticate(String accessToken) throws ApiError {
        Session session = accessToken == null ? null : byAccessToken.get(accessToken);
        if (session == null || session.accessExpiresAt <= System.currentTimeMillis()) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "access token expired");
        }
        return session.player;
    }

    void expireAccessTokens() {
        for (Session session : byAccessToken.values()) {
            session.accessExpiresAt = 0;
        }
    }

    private JsonObject login(Player player) {
        long expiresAt = System.currentTimeMillis() + config.limit("accessTokenMinutes") * 60_000L;
        Session session = new Session(player, expiresAt);
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        return Json.object(
                "userId", player.userId,
                "token", Json.object("accessToken", session.accessToken, "refreshToken", session.refreshToken));
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
