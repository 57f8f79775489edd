// Stand-in for GroMore's reward-video ad (com.bytedance.msdk.api.v2.ad.reward.GMRewardAd): only the
// type, which StatisticReporter checks an ad object against.
package com.bytedance.msdk.api.v2.ad.reward;

public class GMRewardAd {
}
