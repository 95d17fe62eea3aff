/*
 * Kinds of campaign, stored in CampaignData.type to classify each one.
 */
package campaign

enum class CampaignType {
    INTERSTITIAL, EXTERNAL, CROSS_PROMO, SUBSCRIPTION, RATE_REQUEST_CUSTOM, RATE_REQUEST_NATIVE, CUSTOM, NOTIFICATION, PUSH_REQUEST_NATIVE
}
