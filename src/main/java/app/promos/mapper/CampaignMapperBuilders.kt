package app.promos.mapper

import app.campaign.model.CustomCampaign
import campaign.CampaignData
import placement.PlacementData
import placement2.RepeatedPlacement

/*
 * The campaign models, built under the names the mappers give their parts.
 */

internal fun CustomCampaign(data: CampaignData, customType: String, params: Map<String, Any>) =
    CustomCampaign(data = data, customType = customType, customParams = params)

internal fun RepeatedPlacement(data: PlacementData, startingFrom: Int, repeatEvery: Int) =
    RepeatedPlacement(data = data, startEventsCount = startingFrom, deltaEventsCount = repeatEvery)
