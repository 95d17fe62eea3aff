/*
 * The contract for getting a typed Keyed feature by name.
 */
package config.features

import app.promos.Keyed
import io.reactivex.Single as Single2

interface FeatureProvider {
    fun <T : Keyed> getFeature(featureName: String, clazz: Class<T>): Single2<T>
}
