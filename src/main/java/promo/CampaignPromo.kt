/*
 * Extends MelroTec with the target-user data of a campaign.
 */
package promo

import campaign.TargetUsers
import config.MelroTec

interface CampaignPromo : MelroTec {
    val campaignData: TargetUsers
}
