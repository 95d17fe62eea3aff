/*
 * Starts pack syncing once the config is reported as initialized. It reads a Boolean observable
 * from Kodein, waits for the first true value and then runs a sync on the PackSyncer. If the
 * observable completes before any true value, the Completable completes without syncing, and an
 * error from the observable fails it.
 */
package app.launch

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Observable
import app.packs.sync.PackSyncer
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import ui.handlers.Handler2

import kotlin.Unit

class ConfigInitializer(private val kodein: Kodein) : Handler2<Unit, Completable> {

    private val configInitializedObservable: Observable<Boolean> by kodein.instance("ConfigInitializedObservable")

    override fun handle(input: Unit): Completable {
        val observable: Observable<Boolean> = configInitializedObservable

        // Waits for the first emission that reports an initialized config
        val maybe: Maybe<Boolean> = observable.filter { it }.firstElement()

        // PackSyncer is resolved from Kodein only when this lambda runs, after the config signal
        // has arrived.
        val syncPacks: (Boolean) -> CompletableSource = {
            kodein.direct.instance<PackSyncer>().sync()
        }

        return maybe.flatMapCompletable(syncPacks)
    }
}
