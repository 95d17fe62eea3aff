/*
 * Runs the exit dialog's logic. Each value sent to dismissEvents fetches a feature from
 * ExitDialogDataProvider, and featureObservable replays the latest result. Building the presenter
 * shuts down the PendingCompletionQueue, initializes the rate-us Logger with its displayer and
 * analytics, and starts the dismiss subscription. hasPremiumState combines premium status with a
 * stored preference. Callers trigger the GDPR consent calls, dynamicLinkRequests and
 * observePremiumState, which schedules or cancels free-user notifications.
 */
package app.exitdialog.presenter

import analytics4.PendingCompletionQueue
import app.events.IntentHandler
import app.events.UnlockListener
import app.imageloading.StartUpDataStore
import app.notifications.NotificationScheduler
import app.preferences2.AppPreferences
import app.rx.subscribeFlowable
import billing.usecase.ClearPremiumFlagUseCase
import billing.usecase.FirstLaunchBillingSetup
import billing.usecase.IsPremiumUseCase
import com.dradario.exitdialog.ExitDialogFeature
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import consent2.ConsentSetup
import state.DisposableHolder
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import provider.ExitDialogDataProvider
import rateus.Logger
import rateus.RateUsAnalytics
import rateus.RateUsDialogDisplayer

/**
 * Responsible for all the logic related to Exit Dialog.
 */
internal class ExitDialogPresenter constructor(
    loopMakerCommonEventsHandler: PendingCompletionQueue,
    rateUsPromoInterceptorInitializer: Logger,
    rateUsDialogDisplayer: RateUsDialogDisplayer,
    rateUsAnalytics: RateUsAnalytics,
    private val dynamicLinkHandler: IntentHandler,
    private val buyFakePremiumUseCase: FirstLaunchBillingSetup,
    private val cancelFakePremiumUseCase: ClearPremiumFlagUseCase,
    private val gdprConsentWrapper: ConsentSetup,
    private val freeUserNotifications: NotificationScheduler,
    private val appSharedPreferences: AppPreferences,
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val exitDialogDataProvider: ExitDialogDataProvider,
    private val navigationHelper: StartUpDataStore
) : DisposableHolder {

    /**
     * Each accepted value registers an UnlockListener on dynamicLinkHandler. On every unlock
     * change, that listener runs the buy or clear use case with Unit.
     */
    val dynamicLinkRequests: Consumer<Unit> = Consumer {
        dynamicLinkHandler.addListener(object : UnlockListener {
            override fun onContentUnlockChanged(unlocked: Boolean) {
                // Unlocked content grants fake premium, otherwise fake premium is cancelled.
                if (unlocked) {
                    buyFakePremiumUseCase.execute(Unit)
                } else {
                    cancelFakePremiumUseCase.execute(Unit)
                }
            }
        })
    }

    /**
     * A PublishRelay keeps no history, so it must already be subscribed before any dismiss
     * arrives. The init block does this during construction.
     */
    private val dismissSubject: Relay<Unit> = PublishRelay.create()
    val dismissEvents: Consumer<Unit> = dismissSubject

    /**
     * The BehaviorRelay emits nothing until the first fetch completes, then replays the latest
     * feature to each new subscriber.
     */
    private val featureSubject: Relay<ExitDialogFeature> = BehaviorRelay.create()
    val featureObservable: Observable<ExitDialogFeature> = featureSubject

    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Emits true only when the user has no premium and dashboardWasOpened is false: (false, false)
     * maps to true and (true, false) maps to false. Observable.just reads the preference once, at
     * construction, so later changes to it are not seen here.
     */
    val hasPremiumState: Observable<Boolean> = Observables.combineLatest(
        observeHasPremiumUseCase.execute(Unit),
        Observable.just(appSharedPreferences.dashboardWasOpened)
    )
        .subscribeOn(Schedulers.io())
        .map { (hasPremium, startingPremiumFlagAvailable) ->
            hasPremium.not() && startingPremiumFlagAvailable.not()
        }
        .distinctUntilChanged()

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must stay
     * below the relays and the disposable, or subscribeToFeature would use them before they are
     * set.
     */
    init {
        loopMakerCommonEventsHandler.shutdown()
        rateUsPromoInterceptorInitializer.initialize(rateUsDialogDisplayer, rateUsAnalytics)
        subscribeToFeature() // start the exit dialog feature
    }

    fun acceptGdprConsent() {
        gdprConsentWrapper.registerConsentListener()
        navigationHelper.setStartUpData(null)
    }

    fun declineGdprConsent() {
        gdprConsentWrapper.initializeGdpr()
    }

    private fun subscribeToFeature() {
        subscribeFlowable(
            dismissSubject
                .switchMapSingle {
                    exitDialogDataProvider.getFeature()
                },
            disposable
        ) {
            featureSubject.accept(it)
        }
    }

    /**
     * Pairs each premium emission with the value of isFirstLaunch read at that moment.
     */
    fun observePremiumState() {
        val freeUserForFirstTimeEvents = observeHasPremiumUseCase
            .execute(Unit)
            .flatMapMaybe { hasPremium ->
                Maybe.fromCallable {
                    appSharedPreferences.isFirstLaunch
                }.map { isFirstLaunch ->
                    hasPremium to isFirstLaunch
                }
            }.doOnNext {
                // The flag is cleared after it is read, so only the first emission of a first
                // launch can carry true. Later emissions arrive as (hasPremium, false).
                appSharedPreferences.isFirstLaunch = false
            }.subscribeOn(Schedulers.io())
        subscribeFlowable(freeUserForFirstTimeEvents, disposable) {
            val hasPremium = it.first
            val isFirstLaunch = it.second
            // (false, true) schedules all notifications. Any emission with premium, such as (true,
            // false), cancels the reminder. (false, false) does nothing.
            if (hasPremium.not() && isFirstLaunch) {
                freeUserNotifications.scheduleAll()
            } else if (hasPremium) {
                freeUserNotifications.cancelReminder()
            }
        }
    }
}
