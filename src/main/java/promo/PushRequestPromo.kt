/*
 * Marks a promo as a push request and adds no members beyond MelroTec.
 */
package promo

import config.MelroTec

interface PushRequestPromo : MelroTec
