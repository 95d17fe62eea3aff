/*
 * Decides whether to schedule an onboarding notification, and which one, from a stored shown flag,
 * premium status, an in-memory dismissed flag and app lifecycle events. Two paths end in
 * saveAndSchedule. subscribe reacts to the app stopping before dismissal. shouldShowNotification
 * picks the passed or killed variant once. Every export goes through getNotificationData. Calling
 * dispose ends the subscribe chain.
 */
package onboarding5

import androidx.lifecycle.Lifecycle
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import obnotificationdata.Exporter
import app.preferences2.OnboardingPreferences
import app.onboarding5.OnboardingPageSeenCheck
import app.onboarding5.SaveOnboardingFlagAction
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData
import pads.loops.dj.make.music.beat.common.rx.ApplicationLifecycleEvents
import billing.usecase.IsPremiumUseCase

class OnboardingNotificationController(
    private val applicationLifecycleEvents: ApplicationLifecycleEvents,
    private val onboardingNotificationDataProvider: Exporter,
    private val onboardingSharedPreferences: OnboardingPreferences,
    private val onboardingNotifications: OnboardingNotifications,
    private val hasPremiumUseCase: IsPremiumUseCase,
    private val wasObNotificationShownUseCase: OnboardingPageSeenCheck,
    private val saveObNotificationShownUseCase: SaveOnboardingFlagAction
) {
    /**
     * Starts as an already disposed handle, so dispose is a no-op if subscribe never ran.
     */
    private var disposable: Disposable = Disposables.disposed()
    /**
     * Volatile because dismiss and the io-scheduled chains that read this flag can run on
     * different threads.
     */
    @Volatile
    private var dismissed: Boolean = false


    fun getNotificationData(notification: ObNotificationData.Notification): Single<ObNotificationData> {
        // The stored used text goes into every export; saveAndSchedule later replaces it with the
        // chosen data's newUsedText.
        return onboardingNotificationDataProvider.export(notification, onboardingSharedPreferences.usedText)
    }

    // Shows the background notification once, when the app is stopped before onboarding was dismissed
    fun subscribe() {
        // Watches lifecycle events only while the shown flag is unset; with the flag set the chain
        // ends empty. firstElement takes the first enabled background notification, so one
        // subscription schedules at most one.
        disposable = wasObNotificationShownUseCase.execute(Unit)
            .filter { !it }
            .flatMapObservable { applicationLifecycleEvents.lifecycleEvents }
            .filter { dismissed.not() && it == Lifecycle.Event.ON_STOP }
            .flatMapSingle { getNotificationData(ObNotificationData.Notification.ONBOARDING_BACKGROUND) }
            .filter { it.enabled }
            .firstElement()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onSuccess = { saveAndSchedule(it) })
    }

    /**
     * firstOrError takes only the first premium value and errors if that stream completes empty;
     * either true flag completes without scheduling anything.
     */
    fun shouldShowNotification(): Completable {
        return Singles.zip(
            hasPremiumUseCase.execute(Unit).firstOrError(),
            wasObNotificationShownUseCase.execute(Unit)
        ).flatMapCompletable { (hasPremium, onPageWasShown) ->
            if (hasPremium || onPageWasShown) {
                Completable.complete()
            } else {
                observeNotificationChoice()
            }
        }.subscribeOn(Schedulers.io())
    }

    fun dismiss() {
        // After this the subscribe filter drops every ON_STOP, and observeNotificationChoice picks
        // the passed variant.
        dismissed = true
    }

    fun saveAndSchedule(data: ObNotificationData) {
        onboardingNotifications.showNotification(data)
        onboardingSharedPreferences.usedText = data.newUsedText
        saveObNotificationShownUseCase.execute(Unit)
    }

    /**
     * The choice reads dismissed when the action runs, not when both exports start. If the chosen
     * variant is disabled, nothing is scheduled, even when the other is enabled.
     */
    fun observeNotificationChoice(): Completable {
        return Singles.zip(
            getNotificationData(ObNotificationData.Notification.ONBOARDING_PASSED),
            getNotificationData(ObNotificationData.Notification.ONBOARDING_KILLED)
        ).flatMapCompletable { (passed, killed) ->
            Completable.fromAction {
                if (dismissed && passed.enabled) {
                    saveAndSchedule(passed)
                } else if (!dismissed && killed.enabled) {
                    saveAndSchedule(killed)
                }
            }
        }
    }

    fun dispose() {
        disposable.dispose()
    }
}
