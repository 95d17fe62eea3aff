/*
 * Type token for FeatureProvider; used by ProviderFactoryO for onboarding.
 */
package app.di.bindings

import config.features.FeatureProvider
import org.kodein.di.TypeReference

internal class TypeTokenOA : TypeReference<FeatureProvider>()
