/*
 * Registers a Kodein module that maps FeatureProvider to ConfigFeatureProvider. Each instance
 * wraps whatever ConfigHelper the container resolves at lookup time.
 */
package app.di.bindings

import app.loading.ConfigHelper
import config.features.ConfigFeatureProvider
import config.features.FeatureProvider
import org.kodein.di.bindings.Provider as ProviderBinding
import di.ModuleBase
import org.kodein.di.generic
import org.kodein.di.TT
import org.kodein.di.Kodein

object FeatureProviderModule : ModuleBase() {

    override val module = Kodein.Module("featureProviderModule") {
        // FeatureProvider is bound as a provider: a new ConfigFeatureProvider per lookup
        val binder = Bind(generic<FeatureProvider>(), null, null)
        binder.with(ProviderBinding(contextType, generic<ConfigFeatureProvider>()) {
            // The ConfigHelper comes from PromoModule's Activity-retained singleton, so providers
            // in one scope share it.
            ConfigFeatureProvider(dkodein.Instance(generic<ConfigHelper>(), null))
        })
    }
}
