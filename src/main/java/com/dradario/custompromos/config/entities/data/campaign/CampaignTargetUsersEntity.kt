/*
 * Lists the user groups a campaign can target; serialized ALL reads all_users, the others their
 * lowercase names.
 */
package com.dradario.custompromos.config.entities.data.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CampaignTargetUsersEntity {

    @SerialName("with_subscription") WITH_SUBSCRIPTION,
    @SerialName("without_subscription") WITHOUT_SUBSCRIPTION,
    @SerialName("all_users") ALL

}
