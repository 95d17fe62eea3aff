/*
 * Holds the in-app products from InAppModule, in mapped order.
 */
package promo.campaign

import billing.inapp.InAppProduct

class InAppsResult(val inApps: List<InAppProduct>)
