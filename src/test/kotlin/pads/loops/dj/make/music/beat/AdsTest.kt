/*
 * Drives the app under Robolectric from a finished onboarding to check three ad paths: the banner
 * in the pads screen, an interstitial whose revenue AppsFlyer logs, and a rewarded video that
 * unlocks a pack. The top-level helpers build that start state in order. startOnTheStartUpPack
 * saves onboarding as done and waits for the start-up pack's pads. startOnTheDashboard goes back
 * from there to the tabs, where tapTab and tapPack act and then settle. packCells and cells find
 * the pack rows by walking the dashboard's view tree, and saveScreenshot writes the window's
 * pixels to a PNG file.
 */
package pads.loops.dj.make.music.beat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.startup2.OnboardingCompletionSaver
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxRewardedAd
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.puredata.core.PdBase
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pads.loops.dj.make.music.beat.feature.dashboard.presentation.DashboardFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import java.io.File

/** The ads from the start, with the ad config served from src/test/resources/ads. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/ads")
    @get:Rule
    val content = LocalContent("src/test/resources/content")

    /**
     * NATIVE graphics makes views draw real pixels for the screenshot, and the qualifiers fix a
     * 360x640 dp xhdpi screen, so the banner is measured in a phone-sized layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun thePadsScreenCarriesTheBanner() {
        val activity = startOnTheStartUpPack()
        // The two !! make the test fail at once with a NullPointerException if no fragment is
        // shown or its layout has no banner slot.
        val place = activity.shown()!!.requireView().findViewById<ViewGroup>(R.id.flPadsBanner)!!
        // The banner is added and laid out asynchronously, so the test waits for a first child
        // with a non-zero height before checking anything.
        waitFor { place.childCount > 0 && place.getChildAt(0).height > 0 }
        // The slot's direct first child must be AppLovin's MaxAdView itself, not a wrapper around
        // it.
        assertTrue(place.getChildAt(0) is MaxAdView)
        assertTrue(place.getChildAt(0).isShown && place.getChildAt(0).width > 0)
        // The path is relative to the test run's working directory.
        saveScreenshot(activity, "target/ads-banner.png")
    }

    @Test
    fun theInterstitialShowsAtItsPlacementAndAppsFlyerLogsItsRevenue() {
        val activity = startOnTheDashboard()
        // Only records whose ad_type parameter is INTERSTITIAL count, so banner revenue logged
        // meanwhile does not move the numbers.
        fun interstitials() = AppsFlyerAdRevenue.getLoggedRevenues().filter { it.parameters["ad_type"] == "INTERSTITIAL" }
        // Counting from the current size rather than from zero keeps revenue logged during
        // start-up out of the check.
        val before = interstitials().size
        // The placement is the second "tab_my_music": the first only loads the ad.
        activity.tapTab(R.id.tab_my_music)
        settleConfig()
        // The count is unchanged even after settling, so the first visit showed nothing.
        assertEquals(before, interstitials().size)
        // Going to Packs and back makes the second My Music visit.
        activity.tapTab(R.id.tab_packs)
        activity.tapTab(R.id.tab_my_music)
        waitFor { interstitials().size > before }
        // last() is the newest interstitial record, the one this visit produced.
        val paid = interstitials().last()
        assertEquals("interstitial-unit", paid.parameters["ad_unit"])
        assertEquals("USD", paid.currency.currencyCode)
    }

    @Test
    fun aPackUnlockedByARewardedVideoPlays() {
        val activity = startOnTheDashboard()
        // Index 1 is the second cell, night_drive according to tapPack's description.
        activity.tapPack(1)
        // The wait ends once a rewarded ad is reported as showing.
        waitFor { MaxRewardedAd.getShowing() != null }
        // completeVideo runs the ad to its end, which is the condition for the reward.
        MaxRewardedAd.getShowing()!!.completeVideo()
        // The safe casts let the wait keep polling while another fragment is shown. It ends only
        // when the pads screen's premium flag is true and PdBase reports the metronome on.
        waitFor { (activity.shown() as? PadsFragment)?.viewModel?.premiumSubject?.value == true && PdBase.isMetronomeOn() }
        val pads = activity.shown() as PadsFragment
        // The opened pads belong to the tapped pack, not to the start-up pack.
        assertEquals("night_drive", pads.viewModel.navigationArgument.packId)
        assertEquals(true, pads.viewModel.premiumSubject.value)
        assertTrue(PdBase.isMetronomeOn())
        // No rewarded ad is left on screen once the reward is granted.
        assertNull(MaxRewardedAd.getShowing())
    }
}

/** Onboarding done, the splash goes to the tabs with the start-up pack's pads over them. */
fun startOnTheStartUpPack(): MainActivity {
    // Saving the onboarding as completed before the activity starts lets the splash skip
    // onboarding. The saver takes two values from the app's Kodein container, the second under the
    // app_version_code tag.
    val app = ApplicationProvider.getApplicationContext<App>()
    OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
        .execute(Unit).blockingAwait()
    val activity = startThroughTheSplash()
    // isResumed ensures the fragment finished starting, not just that it was added.
    waitFor { activity.shown() is PadsFragment && activity.shown()!!.isResumed }
    settleConfig()
    return activity
}

/** From the start-up pack's pads, back to the tabs, with the packs listed on the dashboard. */
fun startOnTheDashboard(): MainActivity {
    val activity = startOnTheStartUpPack()
    // Back from the start-up pack's pads to the tabs.
    activity.shown()!!.requireView().findViewById<View>(R.id.ivBack)!!.performClick()
    // More than one cell is required because tapPack(1) reads the second cell.
    waitFor { activity.shown() is TabsFragment && activity.shown()!!.isResumed && activity.packCells().size > 1 }
    settleConfig()
    return activity
}

fun MainActivity.tapTab(id: Int) {
    // The tab is looked up inside the shown fragment. Settling afterwards lets the caller see what
    // the tap caused.
    shown()!!.requireView().findViewById<View>(id)!!.performClick()
    settleConfig()
}

/** Taps the dashboard's pack cell at this place: the first category (Hip Hop) lists first_steps, night_drive. */
fun MainActivity.tapPack(index: Int) {
    // An index past the cells found throws IndexOutOfBoundsException.
    packCells()[index].performClick()
    settleConfig()
}

/**
 * Returns an empty list while the shown fragment is not a TabsFragment or its DashboardFragment
 * child has no view yet, so a waitFor on the size keeps polling instead of throwing.
 */
fun MainActivity.packCells(): List<View> {
    val dashboard = (shown() as? TabsFragment)?.childFragmentManager?.fragments?.firstOrNull { it is DashboardFragment }
    return dashboard?.view?.let { cells(it) } ?: emptyList()
}

/**
 * Depth-first walk in child order. Inside a RecyclerView, a child whose view holder is a
 * PackViewHolder counts as a cell and is not searched further, while other children are, so cells
 * in nested lists are found too. A plain ViewGroup is searched through, and a leaf view gives
 * nothing.
 */
private fun cells(view: View): List<View> = when (view) {
    is RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }.flatMap {
        if (view.getChildViewHolder(it) is modules.PackViewHolder) listOf(it) else cells(it)
    }
    is ViewGroup -> (0 until view.childCount).flatMap { cells(view.getChildAt(it)) }
    else -> emptyList()
}

fun saveScreenshot(activity: MainActivity, path: String) {
    val decor = activity.window.decorView
    // The bitmap has the decor view's current size, so the view must already be laid out with a
    // non-zero width and height.
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    // use closes the stream even if compress throws. The 100 quality has no effect on PNG, which
    // is lossless.
    File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
