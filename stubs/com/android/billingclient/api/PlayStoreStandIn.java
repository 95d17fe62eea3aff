// Part of the Google Play Billing stand-in (billing SDK, not served by any registry).
// The store behind the stand-in's client. It answers unpaid: it holds no purchases until a test's own
// call to setPurchases gives it some. It prices every product it is asked about (a subscription with a
// 3-day free trial then 4.99 USD a week, a one-time product at 9.99 USD). A launched purchase flow is
// only recorded: it never completes, so it neither adds a purchase nor reports a result.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayStoreStandIn {
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<BillingFlowParams> launchedFlows = new ArrayList<>();

    private PlayStoreStandIn() {}

    /** For tests only: the purchases the store reports from now on. */
    public static synchronized void setPurchases(List<Purchase> given) {
        purchases.clear();
        purchases.addAll(given);
    }

    /** The purchase flows launched so far, in order. */
    public static synchronized List<BillingFlowParams> launchedFlows() {
        return new ArrayList<>(launchedFlows);
    }

    public static synchronized void reset() {
        purchases.clear();
        launchedFlows.clear();
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase p : purchases) {
            if (p.productType().equals(productType)) result.add(p);
        }
        return result;
    }

    static synchronized void removePurchase(String purchaseToken) {
        for (int i = purchases.size() - 1; i >= 0; i--) {
            if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) purchases.remove(i);
        }
    }

    static synchronized void launched(BillingFlowParams params) {
        launchedFlows.add(params);
    }

    static ProductDetails details(String productId, String productType) {
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            ProductDetails.PricingPhase trial = new ProductDetails.PricingPhase(0L, "Free", "USD", "P3D");
            ProductDetails.PricingPhase weekly = new ProductDetails.PricingPhase(4_990_000L, "$4.99", "USD", "P1W");
            List<ProductDetails.PricingPhase> phases = new ArrayList<>();
            phases.add(trial);
            phases.add(weekly);
            ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                    productId + ":trial", Collections.<String>emptyList(), new ProductDetails.PricingPhases(phases));
            return new ProductDetails(productId, productType, productId, productId, null,
                    Collections.singletonList(offer));
        }
        ProductDetails.OneTimePurchaseOfferDetails oneTime = new ProductDetails.OneTimePurchaseOfferDetails(
                new ProductDetails.PricingPhase(9_990_000L, "$9.99", "USD", ""));
        return new ProductDetails(productId, productType, productId, productId, oneTime, null);
    }
}
