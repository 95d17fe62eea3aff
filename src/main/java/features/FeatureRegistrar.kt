/*
 * Accepts a whole list of features to register in one call.
 */
package features

import app.promos.Keyed as Promo

interface FeatureRegistrar {
    fun <F : Promo> registerFeatures(features: List<F>)
}
