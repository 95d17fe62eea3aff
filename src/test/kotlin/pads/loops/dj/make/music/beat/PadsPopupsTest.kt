/*
 * Starts MainActivity with the onboarding already saved as done, so the splash goes to the
 * start-up pack's pads, and checks the popups that config folders trigger there. These are the
 * exit gift popup and then the exit dialog on back, the academy popup on leaving the start-up
 * pack, and the academy promo over the pads. Tests that need another config start their own
 * PromoConfigServer and point config.url at it before starting, then stop it in finally. Popups
 * shown as dialog fragments are read through shown(), the fragment in the container.
 */
package pads.loops.dj.make.music.beat

import androidx.test.core.app.ApplicationProvider
import app.startup2.OnboardingCompletionSaver
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.presentation.pads.AcademyPadsFragment
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupDialogFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.exitgiftpopup.ValneTorPopupDialogFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import promoserver.PromoConfigServer
import java.io.File

/** The popups over a pack's pads screen: on leaving (`pack_exit_popup`), and the academy promo (`academy_popup`). */
@RunWith(RobolectricTestRunner::class)
class PadsPopupsTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/padspopups")
    @get:Rule
    val content = LocalContent("src/test/resources/content")

    /** Onboarding done, the splash goes to the tabs with the start-up pack's pads over them. */
    private fun startOnThePads(): MainActivity {
        // Onboarding completion is saved before the start, so the splash skips the onboarding.
        val app = ApplicationProvider.getApplicationContext<App>()
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        val activity = startThroughTheSplash()
        waitFor { activity.shown() is PadsFragment && activity.shown()?.view != null }
        // settleConfig runs for about 2 s (50 × 40 ms) and idles the main looper, so popups driven
        // by the config are in place before the test acts.
        settleConfig()
        return activity
    }

    /**
     * Clicks a view in whichever fragment the container shows now; it throws if the fragment or
     * the view is missing.
     */
    private fun MainActivity.tap(id: Int) = shown()!!.requireView().findViewById<android.view.View>(id)!!.performClick()

    /** Leaving the app: the gift popup's "Not now" (shown after its 3 s) goes to the tabs, and back there asks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun backOnThePadsOffersTheGiftPackThenTheExitDialogOffersTheConfiguredApp() {
        val activity = startOnThePads()
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor { activity.shown() is ValneTorPopupDialogFragment && activity.shown()?.view != null }
        val notNow = activity.shown()!!.requireView().findViewById<View>(R.id.btnNegative)!!
        // Not now starts hidden and appears only after its delay, so it is checked hidden before
        // waiting for it.
        assertFalse(notNow.isShown)
        waitFor { notNow.isShown }
        notNow.performClick()
        waitFor { activity.shown() is TabsFragment }
        assertTrue("${activity.shown()}", activity.shown() is TabsFragment)

        @Suppress("DEPRECATION") activity.onBackPressed()
        // The exit dialog is a plain Dialog, not a fragment, so it is found as Robolectric's
        // latest shown dialog.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val image = dialog.findViewById<ImageView>(R.id.exitDialogImageView)!!
        // The image arrives after the dialog shows, so the pixel check waits for a drawable.
        waitFor { image.drawable != null }
        assertEquals("Tune your guitar with Tuner", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The tuner's placeholder image, in its colour.
        assertEquals(0xFF00838F.toInt(), (image.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
    }

    @Test
    fun claimingTheGiftOpensThePlayableGiftPackAndBackReturnsToTheTabs() {
        val activity = startOnThePads()
        activity.tap(R.id.ivBack)
        waitFor { activity.shown() is ValneTorPopupDialogFragment && activity.shown()?.view != null }
        // Claiming replaces the pads with another PadsFragment, told apart by its argument's pack
        // id.
        activity.tap(R.id.btnClaimGift)
        waitFor { activity.shown() is PadsFragment && activity.shown()?.view != null }
        val gift = activity.shown() as PadsFragment
        assertEquals("night_drive", gift.requireArguments().getParcelable<PadsNavigationArgument>("navigationArgument")!!.packId)
        // premiumSubject turning true is read as the gift pack being unlocked for play.
        waitFor { gift.viewModel.premiumSubject.value == true }
        assertEquals(true, gift.viewModel.premiumSubject.value)

        activity.tap(R.id.ivBack)
        waitFor { activity.shown() is TabsFragment && activity.shown()?.view != null }
        assertTrue("${activity.shown()}", activity.shown() is TabsFragment)
    }

    @Test
    fun backOnTheStartUpPackOffersTheAcademyFirst() {
        // This folder's config puts the academy popup first on leaving the start-up pack.
        val academy = PromoConfigServer(File("src/test/resources/padspopups/academy")).start()
        System.setProperty("config.url", academy.url)
        try {
            val activity = startOnThePads()
            activity.tap(R.id.ivBack)
            waitFor { activity.shown() is AcademyExitPackPopupDialogFragment }
            assertTrue("${activity.shown()}", activity.shown() is AcademyExitPackPopupDialogFragment)
        } finally {
            academy.stop()
        }
    }

    @Test
    fun theAcademyPromoOverThePadsOpensThePacksFirstLesson() {
        val promo = PromoConfigServer(File("src/test/resources/padspopups/promo")).start()
        System.setProperty("config.url", promo.url)
        try {
            val pads = startOnThePads().shown()!!
            // The promo dialog sits in the pads fragment's child fragment manager under the
            // academy_promo tag, not in the activity's container.
            fun dialog() = pads.childFragmentManager.findFragmentByTag("academy_promo")
            waitFor { dialog()?.view != null }
            dialog()!!.requireView().findViewById<android.view.View>(R.id.btnGoToAcademy)!!.performClick()
            val activity = pads.requireActivity() as MainActivity
            waitFor { activity.shown() is AcademyPadsFragment }
            val lesson = activity.shown()!!.requireArguments().getParcelable<AcademyPadsNavigationArgument>("navigationArgument")!!
            // Compares pack and level as one pair, so a single assertion reports both: the first
            // lesson is level index 0 of first_steps.
            assertEquals("first_steps" to 0, lesson.packId to lesson.levelIndex)
        } finally {
            promo.stop()
        }
    }
}
