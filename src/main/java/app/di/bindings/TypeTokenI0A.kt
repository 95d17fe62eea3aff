package app.di.bindings

import config.features.FeatureProvider
import org.kodein.di.TypeReference

/**
 * FeatureProvider token, the QuaviTiaRepository argument that ProviderFactoryI0 looks up.
 */
internal class TypeTokenI0A : TypeReference<FeatureProvider>()
