/*
 * Declares a Kodein module with a single binding, for PackListPresenter. All five constructor
 * arguments are resolved from other bindings in the container, so each of those types must be
 * bound somewhere else.
 */
package app.injection

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import pads.packs.presenter.PackListPresenter
import di.ModuleBase

object PackPlayerModule : ModuleBase() {
    override val module: Kodein.Module =

        Kodein.Module(name = "resentPackPlayerModule") {
            // The lifecycle scope keeps one presenter per Android lifecycle owner and builds a
            // fresh one for a different owner.
            bind<PackListPresenter>() with scoped(AndroidLifecycleScope).singleton {
                PackListPresenter(
                    instance(),
                    instance(),
                    instance(),
                    instance(),
                    instance()
                )
            }
        }
}
