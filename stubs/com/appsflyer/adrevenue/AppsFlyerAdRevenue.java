// Stand-in for the AppsFlyer ad-revenue connector's AppsFlyerAdRevenue (com.appsflyer:adrevenue), which no
// registry here serves. It keeps each logged ad revenue, in order, so a run or a test can read it;
// nothing is sent.
package com.appsflyer.adrevenue;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppsFlyerAdRevenue {
    private static final List<Revenue> loggedRevenues = new ArrayList<>();

    private AppsFlyerAdRevenue() {
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork,
                                    Currency eventRevenueCurrency, Double eventRevenue,
                                    Map<String, String> nonMandatory) {
        synchronized (loggedRevenues) {
            // Unlike the connector, which passes each event on to AppsFlyer, this only appends a
            // record: the optional parameter map is copied at the call, and null is kept as an
            // empty map.
            loggedRevenues.add(new Revenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency,
                    eventRevenue, nonMandatory == null ? Collections.emptyMap() : new HashMap<>(nonMandatory)));
        }
    }

    public static List<Revenue> getLoggedRevenues() {
        synchronized (loggedRevenues) {
            return new ArrayList<>(loggedRevenues);
        }
    }

    /** One logged ad revenue. */
    public static final class Revenue {
        public final String monetizationNetwork;
        public final MediationNetwork mediationNetwork;
        public final Currency currency;
        public final Double revenue;
        public final Map<String, String> parameters;

        Revenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency,
                Double revenue, Map<String, String> parameters) {
            this.monetizationNetwork = monetizationNetwork;
            this.mediationNetwork = mediationNetwork;
            this.currency = currency;
            this.revenue = revenue;
            this.parameters = parameters;
        }
    }
}
