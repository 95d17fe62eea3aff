package app.di.bindings

import analytics.Analyst
import analytics6.AnalyticsSink
import android.app.Activity
import app.loading.ConfigHelper
import app.promo.startup.ConfigRefresher
import app.promo.startup.EventFilterRegistrar
import interceptors.CompositeInterceptor
import io.reactivex.Observable
import mux.AnalystMux
import networking.Network
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * What the promo engine's binding (PromoModule) takes from the container besides the app's own
 * parts: the shared OkHttp client provider, the interceptor custom promos go through, and the sink
 * its analytics events go to (the app's analyst, which holds them until an activity's analysts
 * are attached).
 */
object PromoEngineModule {

    val module = Kodein.Module("promoEngineModule") {
        bind<Network>() with singleton { Network() }
        bind<CompositeInterceptor>() with scoped<Activity>(ActivityRetainedScope).singleton { CompositeInterceptor() }
        // Whether the remote config has loaded: the splash waits for it before syncing the packs.
        bind<Observable<Boolean>>(tag = "ConfigInitializedObservable") with scoped<Activity>(ActivityRetainedScope).singleton {
            instance<ConfigHelper>().wasConfigLoadedStream
        }
        // The promo switches the pads screen turns on and off while it records.
        bind<ConfigRefresher>() with scoped<Activity>(ActivityRetainedScope).singleton { ConfigRefresher(instance()) }
        bind<EventFilterRegistrar>() with scoped<Activity>(ActivityRetainedScope).singleton { EventFilterRegistrar(instance()) }
        // The activity's combined analyst passes each event on to the promo engine through it.
        bind<Analyst>(tag = "PromoAnalyticsListener") with scoped<Activity>(ActivityRetainedScope).singleton { AnalyticsListener(instance()) }
        bind<AnalyticsSink>() with singleton {
            val analyst: AnalystMux = instance()
            object : AnalyticsSink {
                override fun sendEvent(eventName: String, eventParams: Map<String, String>) = analyst.logEvent(eventName, eventParams)
            }
        }
    }
}
