package app.di6

import analytics.Analyst
import android.app.Application
import app.notifications4.NotificationHandler
import app.notifications3.AnalyticsEventLogger
import app.notifications3.UnsubscribeNotificationListener
import app.notifications3.UnsubscribeTracker
import app.push.PrimaryService
import app.push.SecondaryService
import fq.z_2
import org.kodein.di.f0_2
import org.kodein.di.j0_2
import org.kodein.di.n_2

object DiModule : di.ModuleBase() {

    override val module: n_2.h_2 = n_2.h_2("") {
        bindServices()
    }

    /**
     * The factories are stateless singletons. Each one builds its product from untagged lookups in
     * the scope it receives.
     */
    private object AppServicesFactory : (fq.n_2<out Any>) -> UnsubscribeNotificationListener {

        override fun invoke(scope: fq.n_2<out Any>): UnsubscribeNotificationListener {
            return UnsubscribeNotificationListener(
                application = scope.b().a(j0_2.d(object : f0_2<Application>() {}), null),
                services = scope.b().a(j0_2.d(object : f0_2<NotificationHandler>() {}), null)
            )
        }
    }

    /**
     * Analyst is looked up under the "SubscriptionPushAnalyst" tag, so a binding with that exact
     * tag must exist when this runs.
     */
    private object SubscriptionPushAnalystFactory : (fq.n_2<out Any>) -> AnalyticsEventLogger {

        override fun invoke(scope: fq.n_2<out Any>): AnalyticsEventLogger {
            return AnalyticsEventLogger(
                analyst = scope.b().a(j0_2.d(object : f0_2<Analyst>() {}), "SubscriptionPushAnalyst")
            )
        }

    }

    /**
     * Both services must be resolvable in the calling scope, or creation fails when the instance
     * is first requested.
     */
    private object PresenterFactory : (fq.n_2<out Any>) -> UnsubscribeTracker {

        override fun invoke(scope: fq.n_2<out Any>): UnsubscribeTracker {
            return UnsubscribeTracker(
                service = scope.b().a(j0_2.d(object : f0_2<PrimaryService>() {}), null),
                widgetService = scope.b().a(j0_2.d(object : f0_2<SecondaryService>() {}), null),
            )
        }

    }

    // Each binding is a synchronized singleton in the builder's scope and context
    private fun n_2.b_2.bindServices() {
        // The type passed to g is the one resolved by callers. The type given to z_2 is what the
        // factory builds.
        g(j0_2.d(object : f0_2<SecondaryService>() {}), null, null).a(
            z_2(c(), a(), j0_2.d(object : f0_2<UnsubscribeNotificationListener>() {}), null, true, AppServicesFactory)
        )
        g(j0_2.d(object : f0_2<PrimaryService>() {}), null, null).a(
            z_2(c(), a(), j0_2.d(object : f0_2<AnalyticsEventLogger>() {}), null, true, SubscriptionPushAnalystFactory)
        )

        g(j0_2.d(object : f0_2<UnsubscribeTracker>() {}), null, null).a(
            z_2(c(), a(), j0_2.d(object : f0_2<UnsubscribeTracker>() {}), null, true, PresenterFactory)
        )
    }

}
