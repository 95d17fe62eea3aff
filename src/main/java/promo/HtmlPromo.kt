/*
 * Exposes an HTML promo's content URL and its load timeout in seconds.
 */
package promo

import config.MelroTec

interface HtmlPromo : MelroTec {
    val contentUrl: String
    val loadTimeoutSeconds: Int
}
