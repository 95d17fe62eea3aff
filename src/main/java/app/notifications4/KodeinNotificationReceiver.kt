package app.notifications4

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.imageloading.StartUpDataStore
import main.MainNavigationFactory
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.bindings.SimpleAutoContextTranslator
import org.kodein.di.generic
import org.kodein.di.generic.instance

/**
 * Notification handling with Kodein
 */
open class KodeinNotificationReceiver : NotificationIntentHandler, KodeinAware {
    open val allowPromoHandling = false
    open val forwardExtras = true
    /**
     * Reassigned on every launchMainActivity call; reading it before the first call throws.
     */
    override lateinit var kodein: Kodein

    /** The main activity the click starts, once it is created. */
    private var started: StartedActivity? = null

    override fun handleIntent(context: Context, intent: Intent?) {
        launchMainActivity(context, intent) {}
    }

    /**
     * Launch the main (entry point) activity
     * of the app with a navigation
     */
    fun launchMainActivity(
        context: Context,
        intent: Intent?,
        kodeinMainBuilder: Kodein.MainBuilder.() -> Unit
    ) {
        // Extends the closest Kodein of the context
        val parentKodein = closestKodein(context).provideDelegate(this, null)
        // Bindings added by kodeinMainBuilder may not silently replace parent bindings; such an
        // override fails when the container is built.
        kodein = Kodein.lazy(allowSilentOverride = false) {
            extend(parentKodein.value, copy = Copy.NonCached)
            kodeinMainBuilder()
            // A receiver has no activity: activity-scoped bindings (ConfigHelper and what uses it)
            // looked up without a context resolve through the main activity this click starts.
            RegisterContextTranslator(SimpleAutoContextTranslator<Activity>(generic()) {
                started?.activity ?: error("The main activity has not been created yet")
            })
        }

        // Resolved lazily, so it reads the kodein assigned just above.
        val navigationProvider: MainNavigationFactory by instance()
        started = StartedActivity(context.applicationContext as Application, navigationProvider.getMainActivityClass())
        // The click starts the app anew: what it opens waits for that start's data, not an earlier one's.
        val startUpDataStore: StartUpDataStore by instance()
        startUpDataStore.setStartUpData(null)
        context.startActivity(Intent(context, navigationProvider.getMainActivityClass()).apply {
            if (forwardExtras && intent != null) {
                putExtras(intent)
            }
            // Set after putExtras, so it replaces any same-named extra copied from the source
            // intent.
            putExtra("allowPromoHandling", allowPromoHandling)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Required to start Activity from outside of an Activity context
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        // Extras are handled here even when forwardExtras is false.
        handleNotificationExtras(intent)
    }

    open fun handleNotificationExtras(intent: Intent?) {
        val localNotificationsManager: NotificationHandler by instance()
        intent?.extras?.let { intentExtras ->
            localNotificationsManager.handleIntentExtras(intentExtras)
        }
    }

    companion object {
    }
}
