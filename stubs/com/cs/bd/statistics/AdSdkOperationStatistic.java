// Stand-in for the maker's ad statistics (com.cs.bd.statistics.AdSdkOperationStatistic): only the
// listener type the app passes (always null) to the SDK parameters.
package com.cs.bd.statistics;

public final class AdSdkOperationStatistic {
    private AdSdkOperationStatistic() {
    }

    public interface StatisticListener {
    }
}
