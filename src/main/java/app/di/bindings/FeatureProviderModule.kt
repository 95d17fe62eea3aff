package app.di.bindings

import app.loading.ConfigHelper
import config.features.ConfigFeatureProvider
import config.features.FeatureProvider
import di.binding.ProviderBinding
import di.ModuleBase
import org.kodein.di.f0_2
import org.kodein.di.j0_2
import org.kodein.di.n_2

object FeatureProviderModule : ModuleBase() {

    override val module = n_2.h_2("featureProviderModule") {
        // FeatureProvider is bound as a provider: a new ConfigFeatureProvider per lookup
        val binder = g(j0_2.d(object : f0_2<FeatureProvider>() {}), null, null)
        binder.a(ProviderBinding(a(), j0_2.d(object : f0_2<ConfigFeatureProvider>() {})) {
            // Each lookup builds a new provider, but the ConfigHelper it receives is the
            // Activity-scoped singleton from PromoModule.
            ConfigFeatureProvider(b().a(j0_2.d(object : f0_2<ConfigHelper>() {}), null))
        })
    }
}
