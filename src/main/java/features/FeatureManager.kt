/*
 * Keeps the latest parsed copy of each registered feature in a map keyed by its key, and refreshes
 * it whenever the lookup subject emits. Registering subscribes a FeatureLoader for each feature to
 * the subject. Each emitted ServiceLookup is searched on the io scheduler, and a found value
 * overwrites the entry. All subscriptions collect in one CompositeDisposable, and errors are only
 * logged.
 */
package features

import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.lookup.ServiceLookup
import app.promos.Keyed as Promo
import android.util.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

class FeatureManager(
    private val featuresBS: io.reactivex.subjects.BehaviorSubject<ServiceLookup>
) : FeatureRegistrar {

    /**
     * Written from io threads; entries are overwritten, never removed, and a feature that is never
     * found has no entry.
     */
    private val features: MutableMap<String, Promo> = ConcurrentHashMap()
    private val disposables = CompositeDisposable()

    override fun <F : Promo> registerFeatures(features: List<F>) {
        for (feature in features)
            addFeature(feature)
    }

    /**
     * The lookup uses the instance's runtime class, so a subclass is parsed as itself.
     */
    fun <F : Promo> subscribeFeature(feature: F): Disposable {
        return onFeature(feature.key, feature::class.java)
            .subscribe(Consumer<F> { this@FeatureManager.features[feature.key] = it }, FeatureErrorHandler(feature))
    }

    fun <T : Promo> onFeature(name: String, clazz: Class<T>): Observable<T> {
        Log.d("Threading", "calling thread id = " + Thread.currentThread().id)
        // Inner parses can overlap, so results need not arrive in the order the lookups were
        // emitted.
        return featuresBS.flatMap(FeatureManager.FeatureLoader(name, clazz))
    }

    fun <F : Promo> addFeature(feature: F) {
        disposables.add(subscribeFeature(feature))
    }

    companion object {
        private val TAG = FeatureManager::class.java.simpleName
    }

    // Parses the feature on a background scheduler for every emitted provider
    class FeatureLoader<T : Promo>(private val name: String, private val clazz: Class<T>) :
        Function<ServiceLookup, ObservableSource<out T>> {

        override fun apply(provider: ServiceLookup): ObservableSource<out T> {
            // defer moves the lookup to subscription time, so subscribeOn runs it on an io thread.
            return Observable.defer(Callable<ObservableSource<out T>> {
                Log.d("Threading", "parsing thread id = " + Thread.currentThread().id)
                // provider.lookup is declared nullable, so a provider where nothing was
                // found emits nothing.
                val found = provider.lookup(name, clazz)
                if (found != null) Observable.just(found) else Observable.empty<T>()
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }

    /**
     * After an error the subscription ends, so that feature stops updating.
     */
    class FeatureErrorHandler(private val feature: Promo) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Log.e(TAG, e.message ?: "feature " + feature::class.java.simpleName + " not parsed", e)
        }
    }
}
