/*
 * Kodein bindings for the main activity. The common event handler and the pending completion queue
 * are made once per process. The rate-us logger, exit dialog data and AppsFlyer config are built
 * anew on each lookup. The deep-link handler and the exit dialog presenter are made once per
 * activity scope.
 */
package app.exitdialog

import analytics.common.handler.AndroidCommonEventHandler
import analytics4.PendingCompletionQueue
import android.app.Activity
import android.app.Application
import app.appsflyer.AppsFlyerConfigProvider
import app.appsflyer.AppsFlyerConfigSource
import app.events.EventTracker
import app.events.IntentHandler
import app.exitdialog.presenter.ExitDialogPresenter
import app.kodein.ComponentFactory
import app.rateus.RateUsAnalytics
import app.rateus.RateUsModule
import deeplink.DeepLinkHandler
import di.ModuleBase
import mux.AnalystMux
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import provider.ExitDialogDataProvider
import rateus.Logger
import usersession.UserSessionEventHandler

/**
 * The main activity's presenter and what it starts: the common analytics events (once per
 * process), rate-us on the promo engine, the premium dynamic link and the exit dialog's feature;
 * and the AppsFlyer features that the deferred deep link waits on.
 */
object ExitDialogModule : ModuleBase() {

    override val module: Kodein.Module = Kodein.Module("exitDialogModule") {
        import(RateUsModule.module)
        bind<AndroidCommonEventHandler>() with singleton { UserSessionEventHandler(instance(), instance()) }
        bind<PendingCompletionQueue>() with singleton { PendingCompletionQueue(instance<Application>(), instance()) }
        // Provider binding: each lookup builds a new Logger, unlike the singletons above.
        bind<Logger>() with provider { Logger(instance()) }
        bind<ExitDialogDataProvider>() with provider { ExitDialogDataProvider(instance()) }
        bind<AppsFlyerConfigSource>() with provider { AppsFlyerConfigProvider(instance()) }
        // Made once per activity scope; its EventTracker adapter passes each track call unchanged
        // to the AnalystMux resolved when the handler is built.
        bind<IntentHandler>() with scoped<Activity>(ComponentFactory.activityScope).singleton {
            val analyst = instance<AnalystMux>()
            DeepLinkHandler(instance<Application>(), object : EventTracker {
                override fun track(name: String, params: Map<String, String>) = analyst.logEvent(name, params)
            })
        }
        // Takes fourteen arguments; the fourth is a RateUsAnalytics built here from a resolved
        // instance. The rest are resolved by the parameter types they fill, so they must line up
        // with the constructor's order.
        bind<ExitDialogPresenter>() with scoped<Activity>(ComponentFactory.activityScope).singleton {
            ExitDialogPresenter(
                instance(), instance(), instance(), RateUsAnalytics(instance()), instance(), instance(), instance(),
                instance(), instance(), instance(), instance(), instance(), instance()
            )
        }
    }
}
