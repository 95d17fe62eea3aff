package features

import an.q_2
import an.t_2
import app.lookup.ServiceLookup
import app.promos.Keyed as Promo
import android.util.Log
import en.b_2
import en.c_2
import gn.f_2
import gn.i_2
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

class FeatureManager(
    private val featuresBS: eo.a_2<ServiceLookup>
) : FeatureRegistrar {

    /**
     * Concurrent map because the subscription callback may write from a thread other than the
     * caller's.
     */
    private val features: MutableMap<String, Promo> = ConcurrentHashMap()
    private val disposables = b_2()

    override fun <F : Promo> registerFeatures(features: List<F>) {
        for (feature in features)
            addFeature(feature)
    }

    fun <F : Promo> subscribeFeature(feature: F): c_2 {
        // feature::class.java is the runtime class, so a subclass instance is parsed as that
        // subclass.
        return onFeature(feature.key, feature::class.java)
            .l0(f_2<F> { this@FeatureManager.features[feature.key] = it }, FeatureErrorHandler(feature))
    }

    fun <T : Promo> onFeature(name: String, clazz: Class<T>): q_2<T> {
        Log.d("Threading", "calling thread id = " + Thread.currentThread().id)
        // Each call builds its own loader bound to this name and class.
        return featuresBS.G(FeatureManager.FeatureLoader(name, clazz))
    }

    fun <F : Promo> addFeature(feature: F) {
        disposables.b(subscribeFeature(feature))
    }

    companion object {
        private val TAG = FeatureManager::class.java.simpleName
    }

    // Parses the feature on a background scheduler for every emitted provider
    class FeatureLoader<T : Promo>(private val name: String, private val clazz: Class<T>) :
        i_2<ServiceLookup, t_2<out T>> {

        override fun apply(provider: ServiceLookup): t_2<out T> {
            return q_2.o(Callable<t_2<out T>> {
                Log.d("Threading", "parsing thread id = " + Thread.currentThread().id)
                // provider.lookup is declared nullable, so this may carry null when nothing was
                // found.
                q_2.X(provider.lookup(name, clazz))
            }).p0(do_.a_2.c())
        }
    }

    class FeatureErrorHandler(private val feature: Promo) : f_2<Throwable> {
        override fun accept(e: Throwable) {
            // When the throwable has no message, the feature class name is logged instead.
            Log.e(TAG, e.message ?: "feature " + feature::class.java.simpleName + " not parsed", e)
        }
    }
}
