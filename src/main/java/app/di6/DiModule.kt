/*
 * Registers three synchronized singleton bindings in a Kodein module, each built by a stateless
 * factory object that pulls its dependencies from the binding scope's dkodein. Requests for
 * SecondaryService receive an UnsubscribeNotificationListener built from the Application and
 * NotificationHandler. Requests for PrimaryService receive an AnalyticsEventLogger built from a
 * tagged Analyst. UnsubscribeTracker is built from the PrimaryService and SecondaryService
 * bindings, so resolving the tracker first creates or reuses the other two singletons.
 */
package app.di6

import analytics.Analyst
import android.app.Application
import app.notifications4.NotificationHandler
import app.notifications3.AnalyticsEventLogger
import app.notifications3.UnsubscribeNotificationListener
import app.notifications3.UnsubscribeTracker
import app.push.PrimaryService
import app.push.SecondaryService
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic
import org.kodein.di.TT
import org.kodein.di.Kodein

object DiModule : di.ModuleBase() {

    override val module: Kodein.Module = Kodein.Module("") {
        bindServices()
    }

    private object AppServicesFactory : (NoArgSimpleBindingKodein<out Any>) -> UnsubscribeNotificationListener {

        /**
         * Both dependencies are looked up with a null tag, so only untagged Application and
         * NotificationHandler bindings satisfy them.
         */
        override fun invoke(scope: NoArgSimpleBindingKodein<out Any>): UnsubscribeNotificationListener {
            return UnsubscribeNotificationListener(
                app = scope.dkodein.Instance(generic<Application>(), null),
                localNotificationManager = scope.dkodein.Instance(generic<NotificationHandler>(), null)
            )
        }
    }

    private object SubscriptionPushAnalystFactory : (NoArgSimpleBindingKodein<out Any>) -> AnalyticsEventLogger {

        /**
         * The Analyst is resolved under the "SubscriptionPushAnalyst" tag, so an untagged Analyst
         * binding is not used here and resolution fails if no binding carries that tag.
         */
        override fun invoke(scope: NoArgSimpleBindingKodein<out Any>): AnalyticsEventLogger {
            return AnalyticsEventLogger(
                analyst = scope.dkodein.Instance(generic<Analyst>(), "SubscriptionPushAnalyst")
            )
        }

    }

    private object PresenterFactory : (NoArgSimpleBindingKodein<out Any>) -> UnsubscribeTracker {

        /**
         * Both arguments are resolved through the container by interface type, so the tracker
         * receives the singletons bound in bindServices rather than fresh instances; removing
         * either binding makes this factory fail when it first runs.
         */
        override fun invoke(scope: NoArgSimpleBindingKodein<out Any>): UnsubscribeTracker {
            return UnsubscribeTracker(
                unsubscribeEventLogger = scope.dkodein.Instance(generic<PrimaryService>(), null),
                unsubscribeEventListener = scope.dkodein.Instance(generic<SecondaryService>(), null),
            )
        }

    }

    // Each binding is a synchronized singleton in the builder's scope and context
    private fun Kodein.Builder.bindServices() {
        // The type passed to Bind is the one resolved by callers. The type given to Singleton is what the
        // factory builds.
        Bind(generic<SecondaryService>(), null, null).with(
            Singleton(scope, contextType, generic<UnsubscribeNotificationListener>(), null, true, AppServicesFactory)
        )
        // Callers asking for PrimaryService share one AnalyticsEventLogger instance for the
        // lifetime of the container.
        Bind(generic<PrimaryService>(), null, null).with(
            Singleton(scope, contextType, generic<AnalyticsEventLogger>(), null, true, SubscriptionPushAnalystFactory)
        )

        // This binding depends on the two above at resolution time, not at registration time, so
        // their order inside this function does not matter.
        Bind(generic<UnsubscribeTracker>(), null, null).with(
            Singleton(scope, contextType, generic<UnsubscribeTracker>(), null, true, PresenterFactory)
        )
    }

}
