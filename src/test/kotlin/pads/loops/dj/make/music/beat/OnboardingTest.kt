package pads.loops.dj.make.music.beat

import analytics.Analyst
import analytics.common.handler.AndroidCommonEventHandler
import analytics2.AnalyticsEventLogger
import analytics5.AnalyticsForwarder
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.content.local.PackRepository
import app.imageloading.CacheKey
import app.di.bindings.FeatureProviderModule
import app.di.bindings.PromoEngineModule
import app.di.bindings.PromoModule
import config.features.FeatureProvider
import app.imageloading.PackCoverLoader
import app.launch.OnboardingFlagReader
import app.onboarding.OnBoardingPage
import app.onboarding.PageChoiceData
import app.onboarding.PricedOnBoardingPage
import app.onboarding5.CloseDialogShownCheck
import app.onboarding5.LocalPacksUseCase
import app.onboarding5.AbstractPriceAndTrialUseCase
import app.premium.PremiumPurchaseViewModel
import com.android.billingclient.api.PlayStoreStandIn
import kotlinx.coroutines.flow.emptyFlow
import onboarding4.OnBoardingModule
import org.junit.After
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import ui.handlers.OnboardingFinisher
import org.kodein.di.Copy
import org.kodein.di.DKodein
import org.kodein.di.Kodein
import org.kodein.di.TypeToken
import org.kodein.di.generic
import org.kodein.di.generic.bind
import org.kodein.di.generic.on
import org.kodein.di.generic.singleton
import org.kodein.di.generic.constant
import org.kodein.di.generic.with
import pads.loops.dj.make.music.beat.common.rx.ApplicationLifecycleEvents
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import premium.GetPremiumSubscriptionUseCase
import purchase.PurchaseSource
import app.preferences2.OnboardingPreferences
import app.startup2.OnboardingCompletionSaver
import com.jakewharton.rxrelay2.BehaviorRelay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.adapter.multichoice.MultiChoiceOnBoardingAdapter
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogContent
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogLauncher
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingPageType
import ui.handlers.SaveOnBoardingShownUseCase
import ui.onboarding.packs.BottomMarginDecoration

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /** Holds the multi-choice pager the way the onboarding screen does. */
    class PagerHost : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ViewPager2(requireContext()).apply { id = View.generateViewId() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The config service, answering with the onboarding's features. */
    @get:Rule
    val config = LocalConfig("src/test/resources/onboarding")

    @After
    fun resetStore() {
        PlayStoreStandIn.reset()
    }

    /** Lets the billing stand-in's callbacks and the billing executor run. */
    private fun settle() = repeat(40) {
        Thread.sleep(5)
        idle()
    }

    /**
     * The app's Kodein for the activity with the onboarding's module, as the onboarding screens
     * extend it. What the paywall reads that the root does not bind yet (AppModule and the promo
     * module are out of the build) is bound here while the root lacks it.
     */
    private fun onboardingKodein(activity: MainActivity): DKodein {
        val app = activity.application as KodeinAware
        val keys = app.kodein.container.tree.bindings.keys
        fun lacks(type: TypeToken<*>, tag: Any? = null) = keys.none { it.type == type && it.tag == tag }
        return Kodein {
            extend(app.kodein, copy = Copy.All)
            if (lacks(generic<Analyst>(), "CommonDelayedManagerAnalyst"))
                bind<Analyst>(tag = "CommonDelayedManagerAnalyst") with singleton { AnalyticsForwarder() }
            if (lacks(generic<GetPremiumSubscriptionUseCase>()))
                bind<GetPremiumSubscriptionUseCase>() with singleton { GetPremiumSubscriptionUseCase(instance()) }
            if (lacks(generic<AndroidCommonEventHandler>()))
                bind<AndroidCommonEventHandler>() with singleton {
                    AndroidCommonEventHandler(AnalyticsEventLogger(instance(tag = "CommonDelayedManagerAnalyst")), emptyFlow())
                }
            // The ads closer that a purchase closes the ads with (the ads module binds none yet).
            // As AppModule and RepositoryModule bind them.
            if (lacks(generic<ApplicationLifecycleEvents>()))
                bind<ApplicationLifecycleEvents>() with singleton { ApplicationLifecycleEvents() }
            if (lacks(generic<OnboardingPreferences>()))
                bind<OnboardingPreferences>() with singleton { OnboardingPreferences(instance<android.content.Context>()) }
            if (lacks(generic<Int>(), "app_version_code")) constant(tag = "app_version_code") with 115
            // The remote features (the special offer's among them), from the config service.
            if (lacks(generic<FeatureProvider>())) {
                import(PromoEngineModule.module)
                import(PromoModule.module)
                import(FeatureProviderModule.module)
            }
            if (lacks(generic<CacheKey>())) bind<CacheKey>() with singleton { object : CacheKey { override fun close() = Unit } }
            import(OnBoardingModule.module)
        }.on<android.app.Activity>(activity).direct
    }

    @Test
    fun paywallOffersThePremiumTrialAndTheStoreNeverCompletesThePurchase() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val kodein = onboardingKodein(activity)
        val price = kodein.instance<AbstractPriceAndTrialUseCase>().execute(Unit).test()
        settle()
        price.assertValue(PriceAndTrialData.Success("\$4.99", 3))

        val progress = kodein.instance<BehaviorRelay<Boolean>>(tag = "tag_purchase_show_progress")
        val bought = kodein.instance<PremiumPurchaseViewModel>().purchase(PurchaseSource.ONBOARDING).test()
        settle()
        assertEquals(1, PlayStoreStandIn.launchedFlows().size)
        bought.assertNoValues().assertNoErrors()
        assertEquals(true, progress.value)
    }

    @Test
    fun multiChoicePagesGoFromTheQuizThroughThePacksToThePaywall() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val kodein = (activity.application as KodeinAware).kodein
        val host = PagerHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val choices = BehaviorRelay.create<PageChoiceData>()
        var closed = false
        val adapter = MultiChoiceOnBoardingAdapter(
            fragment = host,
            packsUseCase = LocalPacksUseCase(PackRepository(kodein.direct.instance())),
            packCoverLoader = PackCoverLoader(activity),
            itemDecoration = BottomMarginDecoration(activity.resources),
            selectionEventsConsumer = choices,
            privacyAndShareClick = {},
            onCloseClick = { closed = true },
            onStartClick = {}
        )
        val pager = host.requireView() as ViewPager2
        pager.adapter = adapter
        adapter.setPages(arrayOf(
            OnBoardingPage(0, MultiChoiceOnBoardingPageType.START, "Start"),
            OnBoardingPage(1, MultiChoiceOnBoardingPageType.GENRES, "Next"),
            OnBoardingPage(2, MultiChoiceOnBoardingPageType.LEVEL, "Next"),
            OnBoardingPage(3, MultiChoiceOnBoardingPageType.PACKS, "Next"),
            PricedOnBoardingPage(4, MultiChoiceOnBoardingPageType.PAYWALL, "Try free", "3 days free, then 9.99",
                "Go premium", "All packs", "Terms", "Auto-renew", "Every pack unlocked", "Close")
        ))
        fun page(position: Int): View {
            pager.setCurrentItem(position, false)
            idle()
            return host.childFragmentManager.findFragmentByTag("f$position")!!.requireView()
        }

        page(0)
        assertEquals(PageChoiceData(0, true), choices.value)

        page(1).findViewById<ViewGroup>(R.id.glMultiChoiceOnBoardingGenres)!!.getChildAt(0).performClick()
        assertEquals(PageChoiceData(1, true, listOf("Hip-Hop")), choices.value)

        val levels = page(2).findViewById<RadioGroup>(R.id.rgMultiChoiceOnBoardingLevel)!!
        assertEquals(PageChoiceData(2, false), choices.value)
        (levels.getChildAt(1) as RadioButton).performClick()
        assertEquals(PageChoiceData(2, true, listOf("Pro")), choices.value)

        page(3)
        assertEquals(PageChoiceData(3, false), choices.value)

        val paywall = page(4)
        assertEquals("Go premium", paywall.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Try free", paywall.findViewById<Button>(R.id.button)!!.text.toString())
        val policy = paywall.findViewById<TextView>(R.id.policyText)!!.text as Spanned
        policy.getSpans(0, policy.length, ClickableSpan::class.java).last().onClick(paywall)
        assertTrue(closed)
    }

    @Test
    fun leavingTheOnboardingUnboughtSchedulesItsNotificationOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val kodein = onboardingKodein(activity)
        fun finish() = kodein.instance<OnboardingFinisher>().execute(Unit).test().also { done ->
            repeat(250) { if (!done.isTerminated) { Thread.sleep(20); idle() } }
        }.assertComplete()
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        // The free user's other reminders, which the main activity schedules, are left aside.
        fun onboardingTexts() = alarms.scheduledAlarms.map { alarm ->
            val extras = shadowOf(alarm.operation).savedIntent.extras!!
            extras.keySet().map { extras.get(it) }
        }.filter { it.contains("Onboarding Notification") }

        finish()
        assertEquals(1, onboardingTexts().size)
        val texts = onboardingTexts()[0]
        assertTrue(texts.contains("Your beat is waiting") || texts.contains("Still there?"))

        finish()
        assertEquals(1, onboardingTexts().size)

        // Its alarm goes off: the notification is posted; its click opens the app's main activity.
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.extras!!.keySet()
            .any { key -> shadowOf(it.operation).savedIntent.extras!!.get(key) == "Onboarding Notification" } }
        alarm.operation!!.send()
        idle()
        val posted = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertTrue(texts.contains(posted.extras.getString(Notification.EXTRA_TITLE)))
        posted.contentIntent.send()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun closingShowsTheCloseDialogAndItsButtonAcceptsTheOffer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val result = OnboardingCloseDialogLauncher(activity)
            .confirmClose(OnboardingCloseDialogContent("Leaving already?", "Get 3 days free"))
            .test()
        idle()
        assertTrue(CloseDialogShownCheck(activity).execute(Unit).blockingGet())
        val dialog = activity.supportFragmentManager.findFragmentByTag("OnboardingCloseDialogFragment") as OnboardingCloseDialogFragment
        val view = dialog.requireView()
        assertEquals("Leaving already?", view.findViewById<TextView>(R.id.tvOnboardingCloseText)!!.text.toString())
        view.findViewById<Button>(R.id.btnOnboardingCloseAction)!!.performClick()
        result.assertValue(true)
    }

    @Test
    fun finishedOnboardingIsSavedAsShownForThisVersion() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
        val preferences = OnboardingPreferences(app)
        val save: SaveOnBoardingShownUseCase = OnboardingCompletionSaver(preferences, 115)
        assertEquals(false, OnboardingFlagReader(preferences, 115).execute(Unit).blockingGet())
        save.execute(Unit).blockingAwait()
        assertEquals(true, OnboardingFlagReader(preferences, 115).execute(Unit).blockingGet())
    }
}
