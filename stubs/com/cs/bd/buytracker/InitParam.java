// Stand-in for the maker's buy-tracker init parameters (com.cs.bd.buytracker.InitParam).
package com.cs.bd.buytracker;

/**
 * What BuyTracker.init needs: the product id (cid), the main process name, the 19-protocol
 * uploader, the install channel and whether to use the test server.
 */
public final class InitParam {
    private final int mCid;
    private final String mMainProcessName;
    private final Statistic19Uploader mStatistic19Uploader;
    private final int mChannel;
    private final boolean mTestServer;

    private InitParam(Builder builder) {
        mCid = builder.mCid;
        mMainProcessName = builder.mMainProcessName;
        mStatistic19Uploader = builder.mStatistic19Uploader;
        mChannel = builder.mChannel;
        mTestServer = builder.mTestServer;
    }

    public int getCid() {
        return mCid;
    }

    public String getMainProcessName() {
        return mMainProcessName;
    }

    public Statistic19Uploader getStatistic19Uploader() {
        return mStatistic19Uploader;
    }

    public int getChannel() {
        return mChannel;
    }

    public boolean isTestServer() {
        return mTestServer;
    }

    public static final class Builder {
        private final int mCid;
        private final String mMainProcessName;
        private final Statistic19Uploader mStatistic19Uploader;
        private int mChannel;
        private boolean mTestServer;

        public Builder(int cid, String mainProcessName, Statistic19Uploader statistic19Uploader) {
            mCid = cid;
            mMainProcessName = mainProcessName;
            mStatistic19Uploader = statistic19Uploader;
        }

        public Builder channel(int channel) {
            mChannel = channel;
            return this;
        }

        /** true: the test server; the stand-in has one host, so this is only kept. */
        public Builder server(boolean testServer) {
            mTestServer = testServer;
            return this;
        }

        public InitParam build() {
            return new InitParam(this);
        }
    }
}
