/*
 * Checks the packs tab under Robolectric with native graphics on a fixed 360x640 dp screen. The
 * cases are a tapped free pack that downloads and opens, a preview that plays and stops, download
 * and unpack failures, and the selected tab kept through a rotation. Each test first reaches the
 * tabs with onboarding saved, mostly through startOnThePacks, which also deletes the start-up
 * pack's folder and zip so that a tap must fetch them again. The helpers read the activity from a
 * lateinit field. Every test ends with assertNoCrash, which compares Crashlytics' recorded
 * exceptions with the count taken when the test instance was made.
 */
package pads.loops.dj.make.music.beat

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.download.VideoPlayer
import app.startup2.OnboardingCompletionSaver
import com.google.firebase.crashlytics.FirebaseCrashlytics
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.feature.dashboard.presentation.DashboardFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import java.io.File

/** The packs tab from the start: a pack's preview, and a tapped pack's download, unpacking and its failures. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DashboardTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/start")
    @get:Rule
    val content = LocalContent("src/test/resources/content")

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The baseline is read when JUnit creates the instance for this test, so assertNoCrash sees
     * only exceptions recorded during the test.
     */
    private val crashes = FirebaseCrashlytics.getInstance().recordedExceptions.size
    /**
     * Set by startOnThePacks or by the rotation test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    /**
     * Lazy, so PackStorage is asked for first_steps' directory only on first use, once the app is
     * running.
     */
    private val packDir by lazy { File(app.kodein.direct.instance<app.storage.PackStorage>().getPackDirectory(SamplePack("first_steps"))) }

    /**
     * Onboarding done, the splash opens the config's start-up pack (first_steps) over the tabs: back
     * to the tabs, with its files dropped so that a tap has to fetch them again.
     */
    private fun startOnThePacks() {
        // Onboarding is saved as done and waited for, so the splash goes to the start-up pack
        // instead of the onboarding.
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        activity = startThroughTheSplash()
        waitFor { activity.shown() is PadsFragment && activity.shown()!!.isResumed }
        activity.shown()!!.requireView().findViewById<View>(R.id.ivBack)!!.performClick()
        waitFor { activity.shown() is TabsFragment && activity.shown()!!.isResumed }
        dropTheDownload()
        waitFor { packCells().isNotEmpty() }
    }

    /**
     * && stops at a failed folder delete. File.delete returns false when the zip is absent, so the
     * assert also requires the zip next to the folder to exist.
     */
    private fun dropTheDownload() = assertTrue(packDir.deleteRecursively() && File(packDir.path + ".zip").delete())

    private fun packCells(): List<View> {
        // single throws unless the tabs hold exactly one DashboardFragment child.
        val dashboard = activity.shown()!!.childFragmentManager.fragments.single { it is DashboardFragment }
        return packCells(dashboard.requireView())
    }

    /**
     * A RecyclerView child with a PackViewHolder is a cell and is not searched further; any other
     * child and any ViewGroup is searched through, and a leaf gives nothing.
     */
    private fun packCells(view: View): List<View> = when (view) {
        is RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }.flatMap {
            if (view.getChildViewHolder(it) is modules.PackViewHolder) listOf(it) else packCells(it)
        }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { packCells(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the first pack (first_steps, the first of Hip Hop) and waits until its pads have opened and closed, or stay. */
    private fun tapTheFirstPack() {
        // first() throws if no cell is listed. startOnThePacks waits for at least one.
        packCells().first().performClick()
        waitFor { activity.shown() is PadsFragment }
    }

    @Test
    fun aTappedFreePackIsDownloadedUnpackedAndOpensOnItsPads() {
        startOnThePacks()
        tapTheFirstPack()
        waitFor { activity.shown()!!.isResumed }
        assertTrue("${activity.shown()}", activity.shown() is PadsFragment && activity.shown()!!.isResumed)
        // The pack is unpacked into an ogg folder holding exactly these three files.
        assertEquals(setOf("kick.ogg", "snare.ogg", "hat.ogg"), File(packDir, "ogg").list()!!.toSet())
        assertNoCrash()
    }

    @Test
    fun aPacksPreviewPlaysAndStops() {
        startOnThePacks()
        val preview = packCells().first().findViewById<View>(R.id.pdPreviewPack)!!
        // A view counts as shown only when it is VISIBLE; GONE and INVISIBLE both count as not
        // shown.
        fun shows(id: Int) = preview.findViewById<View>(id)!!.visibility == View.VISIBLE
        val player = app.kodein.direct.instance<VideoPlayer>()
        // The URL the preview is expected to play, built from the content server's base URL.
        val url = "${content.server.url}previews/first_steps.ogg"
        // Before any tap, the play icon is visible.
        assertTrue(shows(R.id.ivPlayStop))
        activity.screenshot("packs")

        preview.performClick()
        // The equalizer shows once the player reports its position in the preview.
        waitFor { shows(R.id.lavEqualizer) }
        assertTrue(shows(R.id.lavEqualizer) && !shows(R.id.ivPlayStop))
        // isCurrentUrl is a stream, and blockingFirst takes its first value, telling whether the
        // player is on this URL.
        assertTrue(player.isCurrentUrl(url).blockingFirst())
        activity.screenshot("preview")

        preview.performClick()
        waitFor { shows(R.id.ivPlayStop) }
        // A second tap stops the preview: the play icon is back, the equalizer gone, and the
        // player no longer on the URL.
        assertTrue(shows(R.id.ivPlayStop) && !shows(R.id.lavEqualizer))
        assertFalse(player.isCurrentUrl(url).blockingFirst())

        // Played again, it stops when My Music opens.
        preview.performClick()
        waitFor { player.isCurrentUrl(url).blockingFirst() }
        val dashboard = activity.shown()!!.childFragmentManager.fragments.single { it is DashboardFragment }
        activity.shown()!!.requireView().findViewById<View>(R.id.tab_my_music)!!.performClick()
        // The wait ends when the dashboard is hidden behind My Music; by then the player must have
        // let go of the URL.
        waitFor { dashboard.isHidden }
        assertFalse(player.isCurrentUrl(url).blockingFirst())
        assertNoCrash()
    }

    @Test
    fun aFullDiskAndAFailedDownloadEachCloseThePadsWithAMessage() {
        startOnThePacks()
        // No room left: the pack downloads but can't be unpacked.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0)
        tapTheFirstPack()
        // The failure closes the pads and returns to the tabs, and the latest toast carries the
        // no-space text.
        waitFor { activity.shown() is TabsFragment }
        assertEquals(app.getString(R.string.pads_error_no_space), ShadowToast.getTextOfLatestToast())

        // Room again, but no network.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024)
        // Removing the zip forces a new download, which fails because the content server is
        // stopped next.
        File(packDir.path + ".zip").delete()
        content.server.stop()
        tapTheFirstPack()
        waitFor { activity.shown() is TabsFragment }
        // A failed download shows a different text from the no-space case.
        assertEquals(app.getString(R.string.pads_error_download), ShadowToast.getTextOfLatestToast())
        assertNoCrash()
    }

    @Test
    fun theTabChosenStaysSelectedAfterTheScreenTurns() {
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        // The controller is kept so recreate can be called on it later.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        activity = startThroughTheSplash(controller = controller)
        waitFor { activity.shown() is PadsFragment && activity.shown()!!.isResumed }
        activity.shown()!!.requireView().findViewById<View>(R.id.ivBack)!!.performClick()
        waitFor { activity.shown() is TabsFragment && activity.shown()!!.isResumed }
        activity.shown()!!.requireView().findViewById<View>(R.id.tab_my_music)!!.performClick()

        // +land adds landscape to the current qualifiers. recreate then destroys and rebuilds the
        // activity, as turning the screen does.
        RuntimeEnvironment.setQualifiers("+land")
        // The old instance is destroyed, so the field now points at the new one.
        activity = controller.recreate().get()
        waitFor { activity.shown() is TabsFragment && activity.shown()!!.isResumed }
        val tabs = activity.shown()!!.requireView()
        // In the order packs, My Music, more, only My Music is selected.
        assertEquals(listOf(false, true, false), listOf(R.id.tab_packs, R.id.tab_my_music, R.id.tab_more).map { tabs.findViewById<View>(it)!!.isSelected })
        assertNoCrash()
    }

    /**
     * drop(crashes) skips exceptions recorded before this test. Comparing with an empty list
     * prints any new ones when the check fails.
     */
    private fun assertNoCrash() = assertEquals(emptyList<Throwable>(), FirebaseCrashlytics.getInstance().recordedExceptions.drop(crashes))
}
