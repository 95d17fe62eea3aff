/*
 * Implements FeatureProvider by taking the first emission of ConfigHelper's feature stream for the
 * given name and class.
 */
package config.features

import app.loading.ConfigHelper
import app.promos.Keyed
import io.reactivex.Single as Single2

class ConfigFeatureProvider(private val configHelper: ConfigHelper) : FeatureProvider {
    override fun <T : Keyed> getFeature(featureName: String, clazz: Class<T>): Single2<T> {
        // firstOrError fails the Single if the stream completes without emitting.
        return configHelper.getFeature(featureName, clazz).firstOrError()
    }
}
