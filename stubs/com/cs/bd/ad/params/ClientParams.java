// Stand-in for the maker's ad-SDK client parameters (com.cs.bd.ad.params.ClientParams): the install
// facts the AB center is asked with, read from the package manager, and the buy-user facts and
// Pangle settings the app hands to AdSdkApi.
package com.cs.bd.ad.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import java.util.concurrent.TimeUnit;

public class ClientParams {
    private final String mBuyChannel;
    private final long mFirstInstallTime;
    private final boolean mIsUpgrade;
    private String mUseFrom;
    private String mAccountId;
    private TTAdConfig.Builder mTtAdConfigBuilder;

    public ClientParams(String buyChannel, long firstInstallTime, boolean isUpgrade) {
        mBuyChannel = buyChannel;
        mFirstInstallTime = firstInstallTime;
        mIsUpgrade = isUpgrade;
    }

    /**
     * This install's parameters: first-install time from the package manager, an upgrade when the
     * package was updated after its first install; no buy channel.
     */
    public static ClientParams getFromLocal(Context context) {
        long firstInstallTime = System.currentTimeMillis();
        boolean isUpgrade = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = info.firstInstallTime;
            isUpgrade = info.lastUpdateTime > info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new ClientParams(null, firstInstallTime, isUpgrade);
    }

    public String getUseFrom() {
        return mUseFrom;
    }

    public void setUseFrom(String useFrom) {
        mUseFrom = useFrom;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public TTAdConfig.Builder getTtAdConfigBuilder() {
        return mTtAdConfigBuilder;
    }

    public void setTtAdConfigBuilder(TTAdConfig.Builder builder) {
        mTtAdConfigBuilder = builder;
    }

    public boolean isUpgrade() {
        return mIsUpgrade;
    }

    /** Days since the first install, counting the install day as day 1. */
    public int getCDays(Context context) {
        long days = TimeUnit.MILLISECONDS.toDays(Math.max(0, System.currentTimeMillis() - mFirstInstallTime));
        return (int) days + 1;
    }
}
