/*
 * Holds a promo's identifiers, its PromoType2 kind and its creative data providers.
 */
package promo.template

import app.creative.CreativeDataProvider

data class PromoTemplate(
    val id: String,
    val name: String,
    val slug: String,
    val type: PromoType2,
    val creatives: List<CreativeDataProvider>
)
