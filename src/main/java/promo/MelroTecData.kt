/*
 * Bundles a campaign with its event trackers and limit handlers, which BasePromo reads when it is
 * constructed.
 */
package promo

import app.events2.EventTracker
import app.promo.limit.PromoHandler
import campaign.CampaignDataProvider

class MelroTecData(
    val campaign: CampaignDataProvider,
    val promoHandlers: List<EventTracker>,
    val promoLimitHandlers: List<PromoHandler>
)
