/*
 * Exposes the title, message and both button labels of a system alert promo.
 */
package promo

import config.MelroTec

interface SystemAlertPromo : MelroTec {
    val message: String
    val positiveButtonText: String
    val negativeButtonText: String
    val title: String
}
