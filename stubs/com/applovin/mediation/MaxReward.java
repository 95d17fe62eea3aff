// Stand-in for AppLovin MAX's com.applovin.mediation.MaxReward (ad SDK, not served by any registry):
// what a rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
}
