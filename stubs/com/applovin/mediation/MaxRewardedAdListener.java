// Stand-in for AppLovin MAX's com.applovin.mediation.MaxRewardedAdListener (ad SDK, not served by any
// registry): the rewarded ad's callbacks.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
