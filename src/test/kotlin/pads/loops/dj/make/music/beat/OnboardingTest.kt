/*
 * Runs the first-start onboarding from MainActivity through the splash, with locally served config
 * and content, and follows each variant the config picks. Variants are the multi-choice pager, the
 * multi-page screen and the special offer. Tests that need another config start their own
 * PromoConfigServer, point config.url at it, and stop it in finally; the rule's after() clears the
 * property. Outcomes are read from the shown fragment, PlayStoreStandIn's launched flows, the
 * AlarmManager shadow's scheduled alarms and the NotificationManager shadow. After each test, any
 * exception Crashlytics recorded during that test fails it.
 */
package pads.loops.dj.make.music.beat

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.startup2.OnboardingCompletionSaver
import com.android.billingclient.api.PlayStoreStandIn
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.MultiChoiceOnBoardingFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multipage.MultiPageOnBoardingFragment
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.specialoffer.SpecialOfferFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import java.io.File

/**
 * The onboarding of a first start, run from MainActivity with the config (src/test/resources/onboarding)
 * and the content served on this machine. Screenshots of each screen go to target/onboarding-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnboardingTest {

    /**
     * The config folder here serves the multi-choice onboarding; several tests swap it for another
     * folder.
     */
    @get:Rule
    val config = LocalConfig("src/test/resources/onboarding")
    @get:Rule
    val content = LocalContent("src/test/resources/content")

    /**
     * Read when the test instance is built; JUnit builds one instance per test, so the after-check
     * sees only exceptions recorded during the current test.
     */
    private val earlierExceptions = FirebaseCrashlytics.getInstance().recordedExceptions.size

    @After
    fun noExceptionAndResetStore() {
        // Reset before the assertion, so a failing check still leaves no launched flows behind for
        // the next test.
        PlayStoreStandIn.reset()
        // Drops the exceptions counted at construction and keeps only those recorded since.
        val recorded = FirebaseCrashlytics.getInstance().recordedExceptions.drop(earlierExceptions)
        assertTrue("$recorded", recorded.isEmpty())
    }

    private fun MainActivity.onTheMainScreens() = shown() is TabsFragment || shown() is PadsFragment

    private fun MainActivity.screenshot(name: String) {
        // The pager's scroll to the page runs its frames first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val decor = window.decorView
        // The class's qualifiers give a 360 × 640 dp screen at xhdpi (2 px per dp), so the decor
        // is sized from 720 × 1280 px; NATIVE graphics mode makes the draw produce real pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Each call overwrites the file of the same name, so a rerun replaces the earlier
        // screenshot.
        File("target/onboarding-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The onboarding reminders' alarms scheduled so far. */
    private fun MainActivity.reminders() = shadowOf(getSystemService(AlarmManager::class.java)).scheduledAlarms.filter {
        // An alarm counts when any extra of its saved intent equals the label; with no extras the
        // chain yields null, and the comparison with true turns that into false.
        val extras = shadowOf(it.operation).savedIntent.extras
        extras?.keySet()?.any { key -> extras.get(key) == "Onboarding Notification" } == true
    }

    /** The onboarding reminder's alarm, once scheduled. */
    private fun MainActivity.reminder() = reminders().singleOrNull()

    /** Which onboarding reminders they are: 8231000 background, 8231001 killed, 8231002 passed. */
    private fun MainActivity.reminderCodes() = reminders().map { shadowOf(it.operation).requestCode }

    /**
     * Null until a dialog has been added under this tag, since the cast is to a nullable type.
     */
    private fun MainActivity.closeDialog() = supportFragmentManager.findFragmentByTag("OnboardingCloseDialogFragment") as DialogFragment?

    /** The multi-choice screen's page at [index], once its pager shows it. */
    private fun MultiChoiceOnBoardingFragment.page(index: Int): View {
        val pager = requireView().findViewById<ViewPager2>(R.id.viewPager)!!
        // ViewPager2's FragmentStateAdapter tags page fragments "f" plus their item id, here the
        // position, so page 3 is "f3"; waiting for it to be resumed ensures its view exists.
        waitFor { pager.currentItem == index && childFragmentManager.findFragmentByTag("f$index")?.isResumed == true }
        return childFragmentManager.findFragmentByTag("f$index")!!.requireView()
    }

    /**
     * Walks the multi-choice pager from the start page through genres, level and packs to the
     * paywall, taking a screenshot at each step, and returns the paywall page's view.
     */
    private fun MultiChoiceOnBoardingFragment.toThePaywall(activity: MainActivity): View {
        val view = requireView()
        val next = view.findViewById<Button>(R.id.seekButton)!!
        // The seek button reads Start on the first page once it is bound.
        waitFor { next.text == "Start" }
        activity.screenshot("start")
        next.performClick()
        // A question: Continue waits for a choice.
        val genres = page(1).findViewById<ViewGroup>(R.id.glMultiChoiceOnBoardingGenres)!!
        // No genre is chosen yet, so the button is not activated and Continue cannot move on.
        assertFalse(next.isActivated)
        genres.getChildAt(0).performClick()
        waitFor { next.isActivated }
        assertTrue(next.isActivated)
        activity.screenshot("genres")
        next.performClick()
        // The level page is a radio group; its second option is picked.
        page(2).findViewById<ViewGroup>(R.id.rgMultiChoiceOnBoardingLevel)!!.getChildAt(1).let { it as RadioButton }.performClick()
        activity.screenshot("level")
        next.performClick()
        // The packs page: Skip goes on without a choice.
        val packs = page(3).findViewById<RecyclerView>(R.id.recyclerView)!!
        // The packs list fills from the served content catalogue, so the test waits for at least
        // one item.
        waitFor { (packs.adapter?.itemCount ?: 0) > 0 }
        activity.screenshot("packs")
        view.findViewById<TextView>(R.id.submitButton)!!.performClick()
        val paywall = page(4)
        // Returned only once the price text is filled, so callers can read the price right away.
        waitFor { paywall.findViewById<TextView>(R.id.priceText)!!.text.isNotBlank() }
        return paywall
    }

    @Test
    fun multiChoiceQuestionsLeadToThePaywallWhoseButtonBuys() {
        val activity = startThroughTheSplash()
        val onboarding = activity.shown() as MultiChoiceOnBoardingFragment
        val paywall = onboarding.toThePaywall(activity)
        // The onboarding stays until the user leaves: no close dialog came up by itself.
        assertEquals(null, activity.closeDialog())
        assertEquals("Go premium", paywall.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("3 days free, then \$4.99", paywall.findViewById<TextView>(R.id.priceText)!!.text.toString())
        activity.screenshot("paywall")
        paywall.findViewById<Button>(R.id.button)!!.performClick()
        // The purchase flow launches asynchronously; exactly one launch is expected, so a repeated
        // launch fails the size check.
        waitFor { PlayStoreStandIn.launchedFlows().isNotEmpty() }
        assertEquals(1, PlayStoreStandIn.launchedFlows().size)
    }

    @Test
    fun closingTheMultiChoiceAsksThenNoThanksOpensTheSpecialOfferWhoseCloseLeaves() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = startThroughTheSplash(controller = controller)
        val paywall = (activity.shown() as MultiChoiceOnBoardingFragment).toThePaywall(activity)
        val policy = paywall.findViewById<TextView>(R.id.policyText)!!.text as Spanned
        // The test relies on the last clickable span of the policy text being the close action;
        // clicking it is expected to bring up the close dialog.
        policy.getSpans(0, policy.length, ClickableSpan::class.java).last().onClick(paywall)
        waitFor { activity.closeDialog()?.view != null }
        val dialog = activity.closeDialog()!!.requireView()
        assertEquals("Leaving already?", dialog.findViewById<TextView>(R.id.tvOnboardingCloseText)!!.text.toString())
        // The dialog draws in its own window, so its decor, not the activity's, is captured.
        activity.closeDialog()!!.dialog!!.window!!.decorView.let { decor ->
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File("target/onboarding-close-dialog.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The cancel control is the "No thanks" of the test's name; it leads to the special offer,
        // not out of the onboarding.
        dialog.findViewById<TextView>(R.id.tvOnboardingCloseCancel)!!.performClick()
        waitFor { activity.shown() is SpecialOfferFragment && activity.shown()!!.view != null }
        val offer = (activity.shown() as SpecialOfferFragment).requireView()
        val price = offer.findViewById<TextView>(R.id.tvSpecialOfferPrice)!!
        waitFor { price.text.isNotBlank() }
        assertEquals("3 days free, then \$4.99", price.text.toString())
        activity.screenshot("special-offer")
        offer.findViewById<View>(R.id.ivOnboardingSpecialOfferClose)!!.performClick()
        waitFor { activity.onTheMainScreens() }
        assertTrue("${activity.shown()}", activity.onTheMainScreens())
        // Going on to the offer was no end of the onboarding; leaving the offer for the app passes it.
        waitFor { activity.reminder() != null }
        // Exactly one reminder, the passed one; any other reminder scheduled here would change the
        // list and fail the comparison.
        assertEquals(listOf(8231002), activity.reminderCodes())
        // Home then: the offer ended the onboarding's watch, so no background reminder joins it.
        controller.pause().stop()
        // A bounded 3 s wait that is expected to run out: it only gives a background reminder time
        // to appear before the assertion that none did.
        waitFor(millis = 3_000) { activity.reminders().size > 1 }
        assertEquals(listOf(8231002), activity.reminderCodes())
    }

    @Test
    fun theSpecialOfferCountsDownAndLeavesAtItsEnd() {
        // Onboarding done, the special offer's reminder code routes the splash to the special offer.
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
        // Marks the onboarding as done through the app's saver, with its two injected
        // dependencies, the second tagged app_version_code; blockingAwait finishes it before the
        // activity starts.
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        // The code rides as an extra on the launch intent, in the way a notification's click would
        // deliver it.
        val start = Intent(app, MainActivity::class.java).putExtra("notificationRequestCode", 4568001)
        val activity = startThroughTheSplash(start)
        val offer = activity.shown() as SpecialOfferFragment
        val digits = listOf(R.id.tvSpecialOfferTimerDigit0, R.id.tvSpecialOfferTimerDigit1)
        fun text() = digits.joinToString("") { offer.requireView().findViewById<TextView>(it)!!.text }
        fun seconds() = text().toInt()
        waitFor { text().length == 2 }
        val first = seconds()
        // Two digits in 50..59 means the countdown starts from a minute, and less than ten seconds
        // had passed by the first read.
        assertTrue("$first", first in 50..59)
        waitFor { seconds() < first }
        assertTrue(seconds() < first)
        // The minute runs out: the offer leaves to the main screens.
        Thread.sleep(first * 1000L)
        waitFor { activity.onTheMainScreens() }
        assertTrue("${activity.shown()}", activity.onTheMainScreens())
    }

    @Test
    fun theQuizWithoutQuestionsGoesToThePaywallByItselfAndClosingTheAppOnItSchedulesTheKilledReminder() {
        // This folder's config has no questions, only the personalizing page and the paywall.
        val quiz = promoserver.PromoConfigServer(File("src/test/resources/onboarding/default")).start()
        System.setProperty("config.url", quiz.url)
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startThroughTheSplash(controller = controller)
            val onboarding = activity.shown() as MultiChoiceOnBoardingFragment
            // A height above zero shows the progress animation is laid out on the first page.
            assertTrue(onboarding.page(0).findViewById<View>(R.id.lottieProgress)!!.height > 0)
            activity.screenshot("personalizing")
            // The personalizing animation plays to its end: the paywall comes by itself.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
            // Blocks until the pager has moved to the paywall and its fragment is resumed.
            onboarding.page(1)
            activity.screenshot("default-paywall")
            activity.finish()
            // The activity is finished, then taken through pause, stop and destroy; this teardown
            // is expected to schedule the killed reminder, 8231001.
            controller.pause().stop().destroy()
            waitFor { activity.reminder() != null }
            assertEquals(listOf(8231001), activity.reminderCodes())
        } finally {
            quiz.stop()
        }
    }

    @Test
    fun multiPageGoesBackAndForthBuysOnItsLastPageAndCloseLeaves() {
        val multiPage = promoserver.PromoConfigServer(File("src/test/resources/onboarding/multipage")).start()
        System.setProperty("config.url", multiPage.url)
        try {
            val activity = startThroughTheSplash()
            val view = (activity.shown() as MultiPageOnBoardingFragment).requireView()
            val next = view.findViewById<Button>(R.id.btnMultiPageOnBoardingNext)!!
            val close = view.findViewById<TextView>(R.id.tvMultiPageOnBoardingClose)!!
            // The label reads Next on a page before the last one; seeing it again after back shows
            // the pager stepped back.
            waitFor { next.text == "Next" }
            assertEquals("Not now", close.text.toString())
            activity.screenshot("multipage")
            next.performClick()
            // The deprecated back call steps the pager back one page here instead of leaving.
            @Suppress("DEPRECATION") activity.onBackPressed()
            waitFor { next.text == "Next" }
            next.performClick()
            next.performClick()
            // One step forward, one back, then two forward reach the last page, whose button reads
            // Try free.
            waitFor { next.text == "Try free" }
            assertEquals("3 days free, then \$4.99", view.findViewById<TextView>(R.id.tvMultiPageOnBoardingPrice)!!.text.toString())
            activity.screenshot("multipage-last")
            next.performClick()
            waitFor { PlayStoreStandIn.launchedFlows().isNotEmpty() }
            assertEquals(1, PlayStoreStandIn.launchedFlows().size)
            // Close still leaves for the main screens after the purchase flow has launched.
            close.performClick()
            waitFor { activity.onTheMainScreens() }
            assertTrue("${activity.shown()}", activity.onTheMainScreens())
            // The onboarding is passed: its reminder is scheduled.
            waitFor { activity.reminder() != null }
            assertTrue(activity.reminder() != null)
        } finally {
            multiPage.stop()
        }
    }

    @Test
    fun aHardLockInstallSeesTheMultiPageWithoutItsCloseAndPriceTexts() {
        // The install's deferred deep link, as the attribution stored it, locks the onboarding.
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
        // commit() writes synchronously, so the value is stored before the splash reads it.
        app.getSharedPreferences("deferredDeepLinks", 0).edit().putString("onboarding_type", "hardLock").commit()
        val multiPage = promoserver.PromoConfigServer(File("src/test/resources/onboarding/multipage")).start()
        System.setProperty("config.url", multiPage.url)
        try {
            val view = (startThroughTheSplash().shown() as MultiPageOnBoardingFragment).requireView()
            // GONE takes the close text out of the layout, while INVISIBLE leaves the price's
            // space in place; the test checks each state as it is.
            assertEquals(View.GONE, view.findViewById<View>(R.id.tvMultiPageOnBoardingClose)!!.visibility)
            assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.tvMultiPageOnBoardingPrice)!!.visibility)
        } finally {
            multiPage.stop()
        }
    }

    @Test
    fun theOnboardingOnAStartAfterItsReminderWasShownRaisesNoError() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
        // Saves the onboarding flag through the app's action before the first start, to set up the
        // start after a reminder was shown.
        app.kodein.direct.instance<app.onboarding5.SaveOnboardingFlagAction>().execute(Unit)
        val activity = startThroughTheSplash()
        assertTrue(activity.shown() is MultiChoiceOnBoardingFragment)
        // Waits up to 2 s for a new recorded exception so that one raised just after the start is
        // caught; the wait normally runs out.
        waitFor(millis = 2_000) { FirebaseCrashlytics.getInstance().recordedExceptions.size > earlierExceptions }
        assertEquals(emptyList<Throwable>(), FirebaseCrashlytics.getInstance().recordedExceptions.drop(earlierExceptions))
    }

    @Test
    fun stoppingTheAppOnTheOnboardingSchedulesTheReminderWhichOpensTheApp() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = startThroughTheSplash(controller = controller)
        assertTrue(activity.shown() is MultiChoiceOnBoardingFragment)
        // Pausing and stopping without finishing is the background case.
        controller.pause().stop()
        waitFor { activity.reminder() != null }
        // Its alarm goes off: the notification is posted; its click opens the app's main activity.
        activity.reminder()!!.operation!!.send()
        waitFor { shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        val posted = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Either of the two titles is accepted.
        assertTrue(posted.extras.getString(Notification.EXTRA_TITLE) in listOf("Your beat is waiting", "Still there?"))
        posted.contentIntent.send()
        // Sending the content intent records the started activity on the application's shadow;
        // peek waits without consuming it, and the next call then takes it.
        waitFor { shadowOf(activity.application).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }
}
