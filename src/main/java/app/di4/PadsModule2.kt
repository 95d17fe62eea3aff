/*
 * Registers the pad screen's dependencies in a Kodein module named "padsModule", after first
 * pulling in the bindings of PadsModule. Every binding here is a provider, so each lookup builds a
 * fresh object rather than sharing one. Constructor arguments come from the same container through
 * instance() calls.
 */
package app.di4

import app.analytics.popup.GiftPopupAnalytics
import app.analytics.popup.PopupAnalytics
import app.di.bindings.ProviderFactoryI0
import app.quavitia.QuaviTiaSource
import di.ModuleBase
import app.recorder.presenter.RecordingPresenter
import valnetor.ValneTorPopupViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import zallaza.QuaviTiaPackResolver
import zallaza.QuaviTiaPopupGate
import zallaza.QuaviTiaPopupShownSource
import zallaza.PackIndexProvider
import zallaza.SelectedIndexSaver

object PadsModule2 : ModuleBase() {

    override val module = Kodein.Module("padsModule") {
        // importOnce adds PadsModule only if it is not already part of the container, so this
        // module and any other importer of PadsModule do not trigger a duplicate-module error.
        importOnce(PadsModule.module)

        bind<RecordingPresenter>() with provider {
            // Each instance() is resolved by the type of the constructor parameter in that
            // position; a type with no binding fails only when this presenter is first requested.
            RecordingPresenter(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
            )
        }

        bind<PopupAnalytics>() with provider {
            PopupAnalytics(instance())
        }
        bind<ValneTorPopupViewModel>() with provider {
            ValneTorPopupViewModel(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance()
            )
        }
        bind<QuaviTiaPackResolver>() with provider {
            QuaviTiaPackResolver(
                instance(),
                instance()
            )
        }
        // Uses a shared provider function instead of an inline lambda.
        bind<QuaviTiaSource>() with provider(ProviderFactoryI0)
        bind<QuaviTiaPopupShownSource>() with provider {
            QuaviTiaPopupShownSource(instance())
        }
        bind<GiftPopupAnalytics>() with provider {
            GiftPopupAnalytics(instance())
        }
        bind<QuaviTiaPopupGate>() with provider {
            QuaviTiaPopupGate(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
            )
        }
        bind<PackIndexProvider>() with provider {
            PackIndexProvider(instance())
        }
        // A new saver is created per lookup, so it keeps no state of its own between uses.
        bind<SelectedIndexSaver>() with provider {
            SelectedIndexSaver(instance())
        }
    }

}
