/*
 * Handles a tap on an onboarding notification. It reads the Destination extra, then launches the
 * main activity with the onboarding module imported. For a non-default destination it loads
 * startup data and replaces the current screen with onboarding or the special offer. The same flag
 * drives forwardExtras, so extras are forwarded only for non-default destinations.
 */
package onboarding5

import android.content.Context
import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.notifications4.KodeinNotificationReceiver
import app.notifications4.NotificationHandler
import main.MainNavigationFactory
import onboarding4.OnBoardingModule
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import navigation.screen.ScreenRouter
import app.imageloading.StartUpDataStore

class OnboardingNotificationReceiver : KodeinNotificationReceiver() {

    /**
     * Overwritten by every handleIntent call, so forwardExtras reflects the most recently handled
     * intent.
     */
    private var isDefaultDestination = true
    override fun handleIntent(context: Context, intent: Intent?) {
        // A null intent or a missing extra both become an empty string before parsing.
        val destinationString = intent?.getStringExtra("Destination") ?: ""
        val destination =
            ObNotificationData.NotificationDestination.fromString(destinationString)
        isDefaultDestination = destination == ObNotificationData.NotificationDestination.DEFAULT

        super.launchMainActivity(context, intent) {
            import(module = OnBoardingModule.module)
        }

        // Delegated instance() properties resolve on first read, which happens after
        // launchMainActivity has run.
        val navigationHelper: StartUpDataStore by instance()
        val navigationProvider: MainNavigationFactory by instance()
        val router: ScreenRouter by instance()

        if (!isDefaultDestination) {
            // Startup data loads on the io scheduler, and the screen switch is observed on the
            // main thread.
            navigationHelper.startUpData
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = { data ->
                    val screen = when (destination) {
                        ObNotificationData.NotificationDestination.ONBOARDING -> {
                            // Onboarding receives five startup flags, while the special offer
                            // below receives three of them.
                            navigationProvider.onboardingDestination(
                                OnboardingNavigationArgument(
                                    data.allaVikPack,
                                    data.hideBottomTexts,
                                    data.hideCloseButton,
                                    data.hideSpecialOfferCloseButton,
                                    data.forceShowObCloseAndSpecialOffer
                                )
                            )
                        }
                        ObNotificationData.NotificationDestination.SPECIAL_OFFER -> {
                            navigationProvider.specialOfferDestination(
                                SpecialOfferNavigationArgument(
                                    data.allaVikPack,
                                    data.hideBottomTexts,
                                    data.hideSpecialOfferCloseButton
                                )
                            )
                        }
                        // Unreachable behind the non-default check, but it keeps the when covering
                        // every destination.
                        ObNotificationData.NotificationDestination.DEFAULT -> null
                    }
                    if (screen != null) {
                        // A null screen, which only DEFAULT gives, leaves navigation untouched.
                        router.replaceScreen(screen)
                    }
                })

        }
    }


    /**
     * True only when the last handled intent named a non-default destination.
     */
    override val forwardExtras: Boolean
        get() = !isDefaultDestination


    override fun handleNotificationExtras(intent: Intent?) {
        // Resolved from the container on each call; without an intent or extras, nothing is passed
        // on.
        val localNotificationsManager: NotificationHandler by instance()
        intent?.extras?.also { extras -> localNotificationsManager.handleIntentExtras(extras) }
    }
}
