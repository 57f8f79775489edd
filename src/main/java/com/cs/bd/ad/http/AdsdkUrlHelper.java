/*
 * Builds the endpoint URLs the ad SDK calls, one static getter per service. Each getter first asks
 * DomainHelper for an override. If it is valid, the URL is the override's schema plus either its
 * host:port (when it is an IP) or a fixed per-service subdomain in front of its host, followed by
 * the service path. Otherwise the getter falls back to a built-in constant: the plain one when
 * ServerAdCfg.isNew is true, or the Base64-decoded legacy one when it is false. getServerUrl and
 * getAbTestUrl check a custom domain before any of this. The two public flags are only written
 * here.
 */
package com.cs.bd.ad.http;

import android.content.Context;

import com.cs.bd.ad.http.decrypt.Base64Util;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.utils.DomainHelper;

public class AdsdkUrlHelper {

    public static boolean sIS_TEST_SERVER = false; //测试服务器
    public static boolean sIS_DEBUG_MODE = false; //Debug模式

    private static String sSERVER_URL = "https://data.adserver.example/newstore/";
    /**
     * Legacy endpoints are stored Base64-encoded and decoded with Base64Util.decodeStr only on the
     * legacy branch of a getter.
     */
    private static String sSERVER_URL_OLD = "aHR0cHM6Ly9uZXdzdG9yZWRhdGEuZ29mb3JhbmRyb2lkLmNvbS9uZXdzdG9yZS8=";
    /**
     * Query prefix returned by getUrlPrefix, picked by the same isNew flag as the base URLs.
     */
    private static final String URL_PREFIX = "cfg?funid=";
    private static final String URL_PREFIX_OLD = "config?funid=";
    /**
     * 实时推送 服务器地址
     */
    private static final String ONLINE_URL = "https://live.adserver.example/adv_online/onlineadv";
    private static final String ONLINE_URL_OLD = "aHR0cHM6Ly9hZHZvbmxpbmUuZ29mb3JhbmRyb2lkLmNvbS9hZHZfb25saW5lL29ubGluZWFkdg==";
    /**
     * s2s实时推送 服务器地址
     */
    private static final String ONLINE_AD_REQUEST_URL = "https://bid.adserver.example/s2sadv";
    private static final String ONLINE_AD_REQUEST_URL_OLD = "aHR0cHM6Ly9hZHZzMnNvbmxpbmUuZ29mb3JhbmRyb2lkLmNvbS9zMnNhZHY=";
    /**
     * 自标签更换服务器
     */
    private static final String USERTAG_AD_REQUEST_URL = "https://tag.adserver.example/adv_iap/userTag";
    private static final String USERTAG_AD_REQUEST_URL_OLD = "aHR0cHM6Ly9hZHZpYXAuZ29mb3JhbmRyb2lkLmNvbS9hZHZfaWFwL3VzZXJUYWc=";

    private static final String SHIELD_URL = "https://block.adserver.example/adv_shield/shield/cfmShield";
    private static final String SHIELD_URL_OLD = "aHR0cHM6Ly9hZHZzaGllbGQuZ29mb3JhbmRyb2lkLmNvbS9hZHZfc2hpZWxkL3NoaWVsZC9jb25maXJtU2hpZWxk";

    private static final String TIME_URL = "https://clock.adserver.example/adv_time/time/getSysTime";
    private static final String TIME_URL_OLD = "aHR0cHM6Ly9hZHZ0aW1lZG93bi5nb2ZvcmFuZHJvaWQuY29tL2Fkdl90aW1lL3RpbWUvZ2V0U3lzVGltZQ==";

    /**
     * dilute(淘汰) mopub ad
     * 服务器地址
     */
    private static final String MOPUB_DILUTE_SERVER_URL = "https://dilute.adserver.example/api/v1/content";
    private static final String MOPUB_DILUTE_SERVER_URL_OLD = "aHR0cHM6Ly9hZHZ1c2VyLmdvZm9yYW5kcm9pZC5jb20vYXBpL3YxL2luZm8=";
    private static final String ABTEST_SERVER_URL = "https://experiment.adserver.example/cfg";
    private static final String ABTEST_SERVER_OLD_URL = "aHR0cDovL2FidGVzdC5nb2ZvcmFuZHJvaWQuY29tL2NmZw==";

    public static final String HOST_KEY = "Host";

    public static void setTestServer(boolean isTestServer) {
        sIS_TEST_SERVER = isTestServer;
    }

    public static void setDebugMode(boolean isDebugMode) {
        sIS_DEBUG_MODE = isDebugMode;
    }

    public static String getTimeUrl(Context context) {

        DomainHelper dh = DomainHelper.getInstance(context);

        if (dh.valid()) {
            // For an IP override, the service subdomain is dropped, so every service shares one
            // host:port and is told apart only by its path.
            return (dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost()
                    : dh.getSchema() + "://servertime." + dh.getHost())
                    + "/time/getSysTime";
        }

        return ServerAdCfg.isNew(context) ? TIME_URL
                : Base64Util.decodeStr(TIME_URL_OLD);
    }

    public static String getShieldUrl(Context context) {

        DomainHelper dh = DomainHelper.getInstance(context);

        if (dh.valid()) {

            return (dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost()
                    : dh.getSchema() + "://advshield." + dh.getHost())
                    + "/adv_shield/shield/cfmShield";
        }

        return ServerAdCfg.isNew(context) ? SHIELD_URL
                : Base64Util.decodeStr(SHIELD_URL_OLD);
    }

    /**
     * Returns only the query prefix ending in "funid=", so the caller must append the function id.
     */
    public static String getUrlPrefix(Context context) {
        return ServerAdCfg.isNew(context) ? URL_PREFIX
                : URL_PREFIX_OLD;
    }
    /**
     * Base URL for config requests, resolved in three tiers: custom ad domain, then DomainHelper
     * override, then the built-in constant.
     */
    public static String getServerUrl(Context context) {
        DomainHelper dh = DomainHelper.getInstance(context);
        DomainHelper.CustomDomain domain = dh.getCustomAdDomain();
        // A custom domain counts only when it is non-null, valid and not an IP; an IP custom
        // domain falls through to the general override check.
        if (domain != null && domain.valid() && !domain.isIP()) {
            String url = domain.toString();
            // Guarantees a trailing slash so a relative part such as the prefix can be appended
            // directly.
            return url.endsWith("/") ? url : url + "/";
        }
        if (dh.valid()) {
            return (dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost()
                    : dh.getSchema() + "://newstoredata." + dh.getHost())
                    + "/newstore/";
        }
        return ServerAdCfg.isNew(context) ? sSERVER_URL
                : Base64Util.decodeStr(sSERVER_URL_OLD);
    }

    public static String getAbTestUrl(Context context) {
        DomainHelper dh = DomainHelper.getInstance(context);

        DomainHelper.CustomDomain domain = dh.getCustomAbTestDomain();
        if (domain != null && domain.valid() && !domain.isIP()) {
            String url = domain.toString();
            // Appends "/cfg" only when it is absent, so X becomes X/cfg and X/cfg is kept as is.
            return url.endsWith("/cfg") ? url : url + "/cfg";
        }
        if (dh.valid()) {
            // Unlike the other getters, "/cfg" is appended inside each branch; the result has the
            // same shape.
            return dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost() + "/cfg"
                    : dh.getSchema() + "://control." + dh.getHost() + "/cfg";
        }

        // 渠道384使用固定服务器
        if ("384".equals(AdSdkManager.getInstance().getCid())) {
            return "http://203.0.113.10:80/cfg";
        }
        return ServerAdCfg.isNew(context) ? ABTEST_SERVER_URL
                : Base64Util.decodeStr(ABTEST_SERVER_OLD_URL);
    }

    /**
     * Override subdomain is "advuser" and the path is /api/v1/content.
     */
    public static String getMopubDiluteServerUrl(Context context) {
        DomainHelper dh = DomainHelper.getInstance(context);
        if (dh.valid()) {
            return (dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost()
                    : dh.getSchema() + "://advuser." + dh.getHost())
                    + "/api/v1/content";
        }

        return ServerAdCfg.isNew(context) ? MOPUB_DILUTE_SERVER_URL
                : Base64Util.decodeStr(MOPUB_DILUTE_SERVER_URL_OLD);
    }

    /**
     * Override subdomain is "advonline" and the path is /adv_online/onlineadv.
     */
    public static String getOnlineUrl(Context context) {
        DomainHelper dh = DomainHelper.getInstance(context);
        if (dh.valid()) {
            return (dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost()
                    : dh.getSchema() + "://advonline." + dh.getHost())
                    + "/adv_online/onlineadv";
        }

        return ServerAdCfg.isNew(context) ? ONLINE_URL
                : Base64Util.decodeStr(ONLINE_URL_OLD);
    }

    /**
     * Override subdomain is "advs2sonline" and the path is /s2sadv.
     */
    public static String getOnlineAdRequestUrl(Context context) {
        DomainHelper dh = DomainHelper.getInstance(context);
        if (dh.valid()) {
            return (dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost()
                    : dh.getSchema() + "://advs2sonline." + dh.getHost())
                    + "/s2sadv";
        }

        return ServerAdCfg.isNew(context) ? ONLINE_AD_REQUEST_URL
                : Base64Util.decodeStr(ONLINE_AD_REQUEST_URL_OLD);
    }


    /**
     * Override subdomain is "adviap" and the path is /adv_iap/userTag.
     */
    public static String getUsertagAdRequestUrl(Context context) {
        DomainHelper dh = DomainHelper.getInstance(context);
        if (dh.valid()) {
            return (dh.isIP()
                    ? dh.getSchema() + "://" + dh.getPortHost()
                    : dh.getSchema() + "://adviap." + dh.getHost())
                    + "/adv_iap/userTag";
        }

        return ServerAdCfg.isNew(context) ? USERTAG_AD_REQUEST_URL
                : Base64Util.decodeStr(USERTAG_AD_REQUEST_URL_OLD);
    }

}
