/*
 * Reads three optional domain strings from the base context's resources and parses them into Uris
 * once, inside a lazily created singleton. The main domain is held as a bare Uri, and the ad and
 * AB-test domains are wrapped in CustomDomain. Both expose scheme, host and IP checks. All values
 * are fixed when the constructor runs, so later getInstance calls ignore their context and never
 * reread the resources.
 */
package com.cs.bd.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;

import java.util.regex.Pattern;

/**
 * Domain Helper
 */
public class DomainHelper {

    static final String CUSTOM_DOMAIN = "cfg_commerce_custom_domain";
    static final String CUSTOM_AD_DOMAIN = "cfg_commerce_ad_domain";
    static final String CUSTOM_ABTEST_DOMAIN = "cfg_commerce_abtest_domain";

    private Context mContext;
    private ResourcesFinder mResFinder;
    private Uri mCustomDomain;
    private CustomDomain mCustomAdDomain;
    private CustomDomain mCustomAbTestDomain;

    private static DomainHelper sInstance;

    private final boolean mIsIP;

    private DomainHelper(Context applicationContext) {
        mContext = applicationContext.getApplicationContext();
        // Resources are looked up through the innermost base context that getHostContext unwraps,
        // not through the passed wrapper.
        mResFinder = new ResourcesFinder(getHostContext(applicationContext));
        String domain = null;
        // If the lookup or the parse throws, mCustomDomain stays null. getSchema and getHost then
        // return null, getPort returns -1 and valid() is false.
        try {
            domain = mResFinder.getString(CUSTOM_DOMAIN);
            mCustomDomain = Uri.parse(domain);
        } catch (Throwable t) {
            mCustomDomain = null;
        }
        // An empty or null string leaves mCustomAdDomain null, so callers of getCustomAdDomain
        // must check for null.
        String customAdDomain = mResFinder.getStringSafely(CUSTOM_AD_DOMAIN);
        if (!TextUtils.isEmpty(customAdDomain)) {
            mCustomAdDomain = new CustomDomain(Uri.parse(customAdDomain));
        }
        String customAbTestDomain = mResFinder.getStringSafely(CUSTOM_ABTEST_DOMAIN);
        if (!TextUtils.isEmpty(customAbTestDomain)) {
            mCustomAbTestDomain = new CustomDomain(Uri.parse(customAbTestDomain));
        }
        String host = getHost();
        mIsIP = null != host && Pattern.matches("^\\d+(.\\d+)+", host);
        LogUtils.d("Ad_SDK", "Custom Domain config is[" + domain + "] parsed is "
                + (null == mCustomDomain ? null : mCustomDomain.toString())
                + " IsIP=" + mIsIP + " customAdDomain is "
                + customAdDomain + " customAbTestDomain is " + customAbTestDomain);
    }

    /**
     * Only the context from the first call builds the instance; later arguments are ignored.
     */
    public static DomainHelper getInstance(Context context) {
        if (null == sInstance) {
            synchronized (DomainHelper.class) {
                if (null == sInstance) {
                    sInstance = new DomainHelper(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Follows getBaseContext down the ContextWrapper chain until it reaches a non-wrapper or a
     * null base. A null input returns null.
     */
    static Context getHostContext(Context context) {
        if (null == context) {
            return context;
        }
        Context ret = context;
        while ((ret instanceof ContextWrapper) && null != ((ContextWrapper) ret).getBaseContext()) {
            ret = ((ContextWrapper) ret).getBaseContext();
        }
        return ret;
    }

    public Uri getCustomDomain() {
        return mCustomDomain;
    }

    public CustomDomain getCustomAdDomain() {
        return mCustomAdDomain;
    }

    public CustomDomain getCustomAbTestDomain() {
        return mCustomAbTestDomain;
    }

    /**
     * Both scheme and host must be non-empty. "example.com" with no scheme parses without a host,
     * so it is invalid.
     */
    public boolean valid() {
        String schema = getSchema();
        String host = getHost();
        return !TextUtils.isEmpty(schema) && !TextUtils.isEmpty(host);
    }

    public boolean isIP() {
        return mIsIP;
    }

    public String getSchema() {
        return null == mCustomDomain ? null : mCustomDomain.getScheme();
    }

    public String getHost() {
        return null == mCustomDomain ? null : mCustomDomain.getHost();
    }

    /**
     * Gives -1 both when no domain is set and when the Uri carries no explicit port.
     */
    public int getPort() {
        return null == mCustomDomain ? -1 : mCustomDomain.getPort();
    }

    public String getPortHost() {
        int port;
        if ((port = getPort()) > -1) {
            return getHost() + ":" + port;
        }

        return getHost();
    }

    public static class CustomDomain {

        private final Uri mUri;

        private final boolean mIsIP;

        /**
         * The IP flag is worked out once from the host here, using the same pattern as the outer
         * class.
         */
        CustomDomain(Uri uri) {
            this.mUri = uri;
            String host = getHost();
            mIsIP = null != host && Pattern.matches("^\\d+(.\\d+)+", host);
        }

        public boolean isIP() {
            return mIsIP;
        }

        public boolean valid() {
            String schema = getSchema();
            String host = getHost();
            return !TextUtils.isEmpty(schema) && !TextUtils.isEmpty(host);
        }

        public String getSchema() {
            return null == mUri ? null : mUri.getScheme();
        }

        public String getHost() {
            return null == mUri ? null : mUri.getHost();
        }

        /**
         * Returns null rather than a string when no Uri was given.
         */
        @Override
        public String toString() {
            return null == mUri ? null : mUri.toString();
        }
    }
}
