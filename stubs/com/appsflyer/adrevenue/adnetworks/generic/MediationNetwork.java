// Stand-in for the AppsFlyer ad-revenue connector's MediationNetwork (com.appsflyer:adrevenue).
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    applovinmax
}
