/*
 * Declares the Kodein bindings that assemble analytics for each activity-retained scope: a
 * Firebase analyst behind a FilteredAnalyst, an AppsFlyerAnalytics gated by the ConsentGranted
 * flag, and one combined Analyst built from three tagged analysts. Resolving the combined Analyst
 * is the step that hands it to the AttributionAnalytics instance, the CommonDelayedManagerAnalyst
 * forwarder and the app-wide AnalystMux, so none of them gets it before that first request. Apart
 * from the AnalystMux singleton, every binding is scoped to ActivityRetainedScope, so each scope
 * gets its own instances and shares them among its bindings.
 */
package app.di3

import android.app.Application
import android.content.Context
import app.analytics.AppsFlyerAnalytics
import app.attribution.AttributionAnalytics
import app.attribution.AttributionResultListener
import app.attribution.ConversionDataListener
import di.ModuleBase
import app.analytics9.FirebaseAnalyst
import analytics.Analyst
import analytics4.FilteredAnalyst
import analytics5.AnalyticsForwarder
import purchase.PurchaseAnalystImpl
import mux.AnalystMux
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.R

object ActivityAnalyticsModule : ModuleBase() {
    override val module = Kodein.Module("activityAnalyticsModule") {
        // There is one instance per ActivityRetainedScope scope, so the ConsentGranted flag is read only once,
        // when each analyst is first created.
        bind<FirebaseAnalyst>("FirebaseAnalyst") with scoped(ActivityRetainedScope).singleton {
            FirebaseAnalyst(instance<Application>(), instance<Boolean>("ConsentGranted"))
        }
        bind<Analyst>("FirebaseAnalystWrapper") with scoped(ActivityRetainedScope).singleton { FilteredAnalyst(instance<FirebaseAnalyst>("FirebaseAnalyst")) }
        // The AppsFlyer key comes from a string resource, and enabled follows the same
        // ConsentGranted Boolean that the Firebase analyst receives.
        bind<AppsFlyerAnalytics>("AppsFlyerAnalyst") with scoped(ActivityRetainedScope).singleton { AppsFlyerAnalytics(instance<Application>(), instance<Application>().getString(R.string.appsflyer_id), instance<ConversionDataListener>(), enabled = instance<Boolean>("ConsentGranted")) }
        bind<Analyst>() with scoped(ActivityRetainedScope).singleton {
            // The combined analyst starts disabled and is handed to the consumers that forward events to it
            val analytics = CommonAnalyticsModule.createAnalytics(this)
                .addAnalyst(instance<Analyst>("FirebaseAnalystWrapper"))
                .addAnalyst(instance<Analyst>("AppsFlyerAnalyst"))
                .addAnalyst(instance<Analyst>("PromoAnalyticsListener"))
                .build()
            analytics.setEnabled(false)
            // This is the same scoped instance that ConversionDataListener receives, so the
            // listener and this binding share one object, and it has no analyst set until this
            // factory runs.
            val appsFlyerConversionAnalytics = instance<AttributionAnalytics>(
                "AppsFlyerConversionAnalytics"
            )
            appsFlyerConversionAnalytics.setAnalyst(analytics)
            val mainDelayedForwarder = instance<AnalyticsForwarder>(
                "CommonDelayedManagerAnalyst"
            )
            mainDelayedForwarder.setAnalyst(analytics)
            // AnalystMux is one instance for the whole app, so the combined analyst of each new
            // scope is attached to the same mux.
            val defaultMux = instance<AnalystMux>()
            defaultMux.attach(analytics)
            analytics
        }
        bind<PurchaseAnalystImpl>("PurchaseAnalystWrapper") with scoped(ActivityRetainedScope).singleton {
            val context: Context = instance()
            // Kodein keys bindings by type and tag, so this Analyst lookup is separate from the
            // AnalyticsForwarder lookup under the same tag in the combined Analyst binding.
            val analytics: Analyst = instance("CommonDelayedManagerAnalyst")
            PurchaseAnalystImpl(context, analytics)
        }
        // The single constructor argument is resolved by its parameter type, with no tag.
        bind<AttributionResultListener>() with scoped(ActivityRetainedScope).singleton { AttributionResultListener(instance()) }
        bind<ConversionDataListener>() with scoped(ActivityRetainedScope).singleton {
            ConversionDataListener(
                resultListener = instance<AttributionResultListener>(),
                analytics = instance<AttributionAnalytics>("AppsFlyerConversionAnalytics")
            )
        }
        // Created with no analyst; the combined Analyst binding supplies one through setAnalyst.
        bind<AttributionAnalytics>("AppsFlyerConversionAnalytics") with scoped(ActivityRetainedScope).singleton { AttributionAnalytics() }
        // One per app: it holds what is logged until the first activity's combined analyst is attached.
        bind<AnalystMux>() with singleton { AnalystMux() }
    }
}
