package pads.loops.dj.make.music.beat.presentation.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import mux.AnalystMux
import app.promo.callbacks.PromoCallbacks
import exitdialog.AppExitDialogListener
import exitdialog.AppModel
import exitdialog.openExitDialog
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.androidx.AppNavigator
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import pads.loops.dj.make.music.beat.R
import android.app.Activity
import app.events.IntentHandler
import org.kodein.di.KodeinContext
import org.kodein.di.generic.kcontext
import app.ads4.ApiService
import app.exitdialog.presenter.ExitDialogPresenter
import app.gdpr.ConsentManager
import navigation.screen.ScreenRouter
import navigation4.SplashScreen
import com.jakewharton.rxrelay2.PublishRelay
import pads.loops.dj.make.music.beat.common.entity.RewardedData
import pads.loops.dj.make.music.beat.feature.rewarded.RewardedPromoDialog
import promo.rewarded.PromoResult
import app.ads4.ScreenAdHost
import promo.activity.PromoActivityBase
import app.rx.subscribeMaybeOn
import app.promo.startup.AppConfigInitializer

/**
 * The single activity: it hosts the Cicerone navigation of the app's screens, and hands the results
 * of the promo activities it launches to their promos (PromoActivityBase).
 */
class MainActivity : PromoActivityBase(), KodeinAware {

    override val kodein by closestKodein()

    private val navigatorHolder: NavigatorHolder by instance()

    private val navigator by lazy { AppNavigator(this, R.id.container) }

    // Activity-scoped: the premium dynamic link's handler of this activity.
    override val kodeinContext: KodeinContext<*> get() = kcontext<Activity>(this)
    private val deepLinkHandler: IntentHandler by instance()

    private val router: ScreenRouter by instance()

    // The activity's presenter: it starts the session events, rate-us and the fake-premium link.
    private val exitDialogPresenter: ExitDialogPresenter by instance()

    // Hands the config's products to the purchase side once the config is loaded.
    private val appConfigInitializer: AppConfigInitializer by instance()

    // The activity's ads facade, which shows an ad only while the activity is resumed.
    private val apiService: ApiService by instance()

    // The rewarded promo's offers to show, and the user's choices back (RewardedPromoManager).
    private val rewardedOffers: PublishRelay<RewardedData> by instance("RewardedDialogRelay")
    private val rewardedChoices: PublishRelay<PromoResult> by instance("RewardedResultBehaviorRelay")

    // The app's start and stop, which the onboarding reminder waits on.
    private val lifecycleEvents: pads.loops.dj.make.music.beat.common.rx.ApplicationLifecycleEvents by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        lifecycleEvents.register(this)
        deepLinkHandler.handleIntent(intent)
        exitDialogPresenter.dynamicLinkRequests.accept(Unit)
        exitDialogPresenter.observePremiumState()
        // Restarted by the consent prompt's answer (ConsentDialogController): the answer is applied here.
        if (intent.getBooleanExtra("extra_closed_from_consent", false)) {
            if (ConsentManager.isAnalyticsEnabled) exitDialogPresenter.acceptGdprConsent() else exitDialogPresenter.declineGdprConsent()
        }
        exitDialogPresenter.disposable.add(appConfigInitializer.handle(Unit))
        RewardedPromoDialog(this, rewardedOffers, rewardedChoices).start()
        // The screens with a banner place show the banner.
        supportFragmentManager.registerFragmentLifecycleCallbacks(ScreenAdHost(this, apiService), true)
        // A fresh start opens the splash, which routes on to onboarding or the tabs.
        if (savedInstanceState == null) router.newRootScreen(SplashScreen)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigatorHolder.setNavigator(navigator)
        apiService.resumeAds(this)
    }

    /**
     * Back on the main screen, with no screen left to go back to, asks whether to leave and
     * offers a sibling app.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
            return
        }
        PromoCallbacks.attach(this)
        val analyst: AnalystMux by instance()
        // The config's exit_dialog feature names the sibling app to offer and the dialog's texts.
        exitDialogPresenter.featureObservable.firstElement().subscribeMaybeOn(exitDialogPresenter) {
            openExitDialog(this, AppModel.values().first(), it, AppExitDialogListener(analyst, PromoCallbacks), 0)
        }
        exitDialogPresenter.dismissEvents.accept(Unit)
    }

    override fun onPause() {
        apiService.pauseAds()
        navigatorHolder.removeNavigator()
        super.onPause()
    }
}
