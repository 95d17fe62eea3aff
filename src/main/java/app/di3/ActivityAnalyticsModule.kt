package app.di3

import android.app.Application
import android.content.Context
import app.analytics.AppsFlyerAnalytics
import app.attribution.AttributionAnalytics
import app.attribution.AttributionResultListener
import app.attribution.ConversionDataListener
import di.ModuleBase
import app.firebase.FirebaseAnalyst
import analytics.Analyst
import analytics4.FilteredAnalyst
import analytics5.AnalyticsForwarder
import purchase.PurchaseAnalystImpl
import mux.AnalystMux
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import pads.loops.dj.make.music.beat.R

object ActivityAnalyticsModule : ModuleBase() {
    override val module = DI.Module("activityAnalyticsModule") {
        // There is one instance per dq.a_2 scope, so the ConsentGranted flag is read only once,
        // when each analyst is first created.
        bind<FirebaseAnalyst>("FirebaseAnalyst") with scoped(dq.a_2).singleton {
            FirebaseAnalyst(instance<Application>(), instance<Boolean>("ConsentGranted"))
        }
        // The combined analyst takes this filtered wrapper, not the raw FirebaseAnalyst bound
        // above.
        bind<Analyst>("FirebaseAnalystWrapper") with scoped(dq.a_2).singleton { FilteredAnalyst(instance<FirebaseAnalyst>("FirebaseAnalyst")) }
        bind<AppsFlyerAnalytics>("AppsFlyerAnalyst") with scoped(dq.a_2).singleton { AppsFlyerAnalytics(instance<Application>(), instance<Application>().getString(R.string.appsflyer_id), instance<ConversionDataListener>(), consentGranted = instance<Boolean>("ConsentGranted")) }
        bind<Analyst>() with scoped(dq.a_2).singleton {
            // The combined analyst starts disabled and is handed to the consumers that forward events to it
            val analytics = CommonAnalyticsModule.createAnalytics(this)
                .add(instance<Analyst>("FirebaseAnalystWrapper"))
                .add(instance<Analyst>("AppsFlyerAnalyst"))
                .add(instance<Analyst>("PromoAnalyticsListener"))
                .build()
            // The combined analyst is switched off before anything is attached to it, so the
            // attribution, delayed-forwarder and mux consumers all receive an analyst that is
            // already disabled.
            analytics.setEnabled(false)
            val appsFlyerConversionAnalytics = instance<AttributionAnalytics>(
                "AppsFlyerConversionAnalytics"
            )
            // AppsFlyerConversionAnalytics is a singleton in this scope, so ConversionDataListener
            // reports to the same instance that gets the combined analyst here.
            appsFlyerConversionAnalytics.attachAnalyst(analytics)
            val mainDelayedForwarder = instance<AnalyticsForwarder>(
                "CommonDelayedManagerAnalyst"
            )
            mainDelayedForwarder.attachAnalyst(analytics)
            val defaultMux = instance<AnalystMux>()
            defaultMux.attach(analytics)
            analytics
        }
        bind<PurchaseAnalystImpl>("PurchaseAnalystWrapper") with scoped(dq.a_2).singleton {
            val context: Context = instance()
            val analytics: Analyst = instance("CommonDelayedManagerAnalyst")
            PurchaseAnalystImpl(context, analytics)
        }
        bind<AttributionResultListener>() with scoped(dq.a_2).singleton { AttributionResultListener(instance()) }
        bind<ConversionDataListener>() with scoped(dq.a_2).singleton {
            ConversionDataListener(
                listener = instance<AttributionResultListener>(),
                attrAnalytics = instance<AttributionAnalytics>("AppsFlyerConversionAnalytics")
            )
        }
        bind<AttributionAnalytics>("AppsFlyerConversionAnalytics") with scoped(dq.a_2).singleton { AttributionAnalytics() }
    }
}
