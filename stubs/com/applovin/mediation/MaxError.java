// Stand-in for AppLovin MAX's com.applovin.mediation.MaxError (ad SDK, not served by any registry):
// why a load or show failed.
package com.applovin.mediation;

public interface MaxError {
    int getCode();
}
