/*
 * Exposes the title, body and image URL of a notification promo.
 */
package promo

import config.MelroTec

interface NotificationPromo : MelroTec {
    val title: String
    val body: String
    val imageUrl: String
}
