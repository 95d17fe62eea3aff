/*
 * Extends MelroTec with an identifier for a custom campaign.
 */
package promo

import config.MelroTec

interface CustomPromo : MelroTec {
    val campaignId: String
}
