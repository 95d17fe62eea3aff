/*
 * Declares the Kodein module that binds notification types as singletons, so each is built on
 * first request and then shared. Constructor arguments come from instance(), resolved by type from
 * bindings in the wider graph.
 */
package di.notification

import app.imageloading.StartUpDataStore
import app.tasks.TaskFrontRestorer
import com.onesignal.OneSignal
import push.PushNotificationListener
import push.PushNotificationTracker
import app.notifications2.NotificationRepository
import channels.NotificationChannels
import di.ModuleBase
import app.notifications4.NotificationHandler
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object NotificationModule : ModuleBase() {
    override val definition = Kodein.Module("notificationModule") {

        bind<NotificationRepository>() with singleton {
            NotificationRepository(
                instance()
            )
        }

        bind<NotificationHandler>() with singleton {
            NotificationHandler(
                instance(),
                instance()
            )
        }

        // Requests for StartUpDataStore receive this NotificationChannels instance.
        bind<StartUpDataStore>() with singleton { NotificationChannels() }

        bind<PushNotificationListener>() with singleton {
            // The second argument is looked up by tag, so a binding with the tag
            // SubscriptionPushAnalyst must exist for its type, or resolution fails.
            PushNotificationTracker(instance(), instance(tag = "SubscriptionPushAnalyst"))
        }

        // The handler that App gives OneSignal.setNotificationOpenedHandler.
        bind<OneSignal.OSNotificationOpenedHandler>() with singleton { TaskFrontRestorer(instance(), instance()) }

    }

}
