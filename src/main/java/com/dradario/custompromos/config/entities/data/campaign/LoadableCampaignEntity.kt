package com.dradario.custompromos.config.entities.data.campaign

/**
 * A campaign whose content is loaded before it shows: how long the load may take, in seconds, and
 * the event step at which it is precached (null for none).
 */
interface LoadableCampaignEntity {
    val loadTimeoutSeconds: Int
    val preCacheStep: Int?
}
