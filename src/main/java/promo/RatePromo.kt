/*
 * Marks a promo as a rate request and adds no members beyond MelroTec.
 */
package promo

import config.MelroTec

interface RatePromo : MelroTec
