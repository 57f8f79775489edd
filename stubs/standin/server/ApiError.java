// Stand-in for the game's server: an error answered in the envelope's errorCode and errorMsg.
package standin.server;

/** A failed call; the server answers {"errorCode": code, "errorMsg": message, "data": null}. */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    static final int BAD_API_KEY = 1001;
    static final int BAD_SIGNATURE = 1002;
    static final int BAD_REQUEST = 1003;
    static final int NO_SUCH_ENDPOINT = 1004;
    static final int SERVER_FAULT = 1005;
    static final int NO_PROGRESS = 2000;
    static final int TOKEN_EXPIRED = 3007;
    static final int BAD_REFRESH_TOKEN = 3009;
    static final int ACCOUNT_TAKEN = 3010;
    static final int NOT_ENOUGH_BALANCE = 4001;
    static final int NO_SUCH_ORDER = 4002;
    static final int ACTIVITY_LIMIT = 4003;
    static final int SIGNED_IN_TODAY = 4004;
    static final int NOT_ENOUGH_INK = 4005;
    static final int DRAWN_TODAY = 4006;
    static final int NO_SUCH_RULE = 4007;
    static final int RULE_USED_UP = 4008;
    static final int NOT_ENOUGH_SIGN_DAYS = 4009;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
