/*
 * Registers the Kodein module "moreModule", which binds the privacy settings view model, the GDPR
 * status mapper and init trigger, and settings analytics. Each constructor argument is resolved
 * with instance() from bindings declared elsewhere in the container. The first three bindings are
 * singletons scoped to AndroidLifecycleScope, so each lifecycle owner shares one instance of each.
 */
package app.di.more

import analytics8.SettingsAnalytics
import app.privacy.PrivacySettingsViewModel
import di.ModuleBase
import gdpr.GdprInitTrigger
import gdpr.GdprStatusMapper
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object MoreModule : ModuleBase() {

    override val module = Kodein.Module("moreModule") {
        bind<PrivacySettingsViewModel>() with scoped(AndroidLifecycleScope).singleton {
            PrivacySettingsViewModel(
                instance(),
                instance(),
                instance()
            )
        }
        bind<GdprStatusMapper>() with scoped(AndroidLifecycleScope).singleton {
            GdprStatusMapper(
                instance()
            )
        }
        bind<GdprInitTrigger>() with scoped(AndroidLifecycleScope).singleton {
            GdprInitTrigger(
                instance()
            )
        }
        // A provider binding builds a new SettingsAnalytics on every retrieval instead of caching
        // one.
        bind<SettingsAnalytics>() with provider {
            SettingsAnalytics(
                instance()
            )
        }
    }
}
