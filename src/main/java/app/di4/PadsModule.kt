/*
 * Registers the Kodein bindings for the pads screen: loop group presenters, pack processing, the
 * download progress stream, the pads view model, the academy availability check and the pack
 * unsubscriber. Every binding except PackUnsubscriber is a provider, so each lookup builds a fresh
 * object. Constructor arguments are resolved by type, or by tag, from the container this module is
 * added to, so each needs a matching binding there.
 */
package app.di4

import android.app.Application
import app.unlocker.UnlockedItemsStore
import di.ModuleBase
import app.loops.state.ResourceIdResolver
import app.pack.PackProcessor
import academy2.PadsViewModel
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import progress.ProgressValue
import app.packs.PackUnsubscriber
import app.recorder.presenter.LoopsGroupPresenter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import zallaza.AcademyAvailabilityCheck
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

object PadsModule : ModuleBase() {
    override val module: Kodein.Module = Kodein.Module("BasePadsModule") {

        // Provider binding, so every request gets a new resolver built from the dependency bound
        // for its one argument type.
        bind<ResourceIdResolver>() with provider {
            ResourceIdResolver(
                instance()
            )
        } // in global scope

        bind<LoopsGroupPresenter>() with provider {
            LoopsGroupPresenter(
                instance(),
                instance()
            )
        } // transient binding

        // Because LoopsGroupPresenter is a provider binding, the four lookups give four separate
        // presenters, one for each of BEAT, BASS, LEAD and SYNTH. The map itself is also rebuilt
        // on each request.
        bind<Map<PadsGroup, LoopsGroupPresenter>>() with provider {
            hashMapOf(
                PadsGroup.BEAT to instance<LoopsGroupPresenter>(),
                PadsGroup.BASS to instance<LoopsGroupPresenter>(),
                PadsGroup.LEAD to instance<LoopsGroupPresenter>(),
                PadsGroup.SYNTH to instance<LoopsGroupPresenter>()
            )
        }

        bind<PackProcessor>() with provider {
            PackProcessor(instance())
        } // transient binding

        // The pads screens read the download progress as an Observable of the relay that the
        // content downloader feeds.
        bind<Observable<ProgressValue>>(tag = "downloadProgress") with provider {
            // Resolution fails unless a Relay<ProgressValue> is bound under the same
            // "downloadProgress" tag.
            instance<Relay<ProgressValue>>(tag = "downloadProgress")
        }

        // The pads screen; its navigation argument is bound by the fragment.
        bind<PadsViewModel>() with provider {
            // The 22 positional arguments must keep the constructor's order. Untagged ones are
            // matched by parameter type, the 14th by tag, and the last is read straight from
            // UnlockedItemsStore using the bound Application.
            PadsViewModel(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(tag = "downloadProgress"),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                // The packs a rewarded video has unlocked.
                UnlockedItemsStore.getInstance(instance<Application>())
            )
        }

        // A new check, built from two type-resolved dependencies, on each request.
        bind<AcademyAvailabilityCheck>() with provider {
            AcademyAvailabilityCheck(
                instance(),
                instance()
            )
        } // transient binding

        // Singleton, so one PackUnsubscriber is created on first request and shared for the
        // container's lifetime.
        bind<PackUnsubscriber>() with singleton {
            PackUnsubscriber(instance())
        } // in global scope
    }
}
