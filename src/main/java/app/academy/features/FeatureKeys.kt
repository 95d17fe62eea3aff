package app.academy.features

import app.promos.Keyed
import config.features.FeatureProvider
import io.reactivex.Single

/**
 * The academy's feature reads name the feature by its config key: the provider's featureName.
 */
internal fun <T : Keyed> FeatureProvider.getFeature(key: String, clazz: Class<T>): Single<T> =
    getFeature(featureName = key, clazz = clazz)
