/*
 * Runs the app under Robolectric on a 360x640 dp xhdpi screen with native graphics, to check the
 * pads screen end to end. Two rules point the config and the content at directories under
 * src/test/resources. Each test begins with startOnTheLoadedPads, which marks onboarding as done,
 * goes through the splash and waits until the pads have loaded. The tests act through clicks or
 * tapOnScreen and wait on the engine's state through PdBase. Each ends with assertNoCrash, which
 * counts only the Crashlytics exceptions recorded after this test instance was created;
 * screenshots go to target/ as PNGs.
 */
package pads.loops.dj.make.music.beat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.download.VideoPlayer
import app.startup2.OnboardingCompletionSaver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.puredata.core.PdBase
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import pads.loops.dj.make.music.beat.feature.mymusic.presentation.MyMusicFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import java.io.File

/** The pads screen from the start: the start-up pack opens on its pads; its grid, recording and My Music. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PadsTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/start")
    @get:Rule
    val content = LocalContent("src/test/resources/content")

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * JUnit creates a new instance for each test, so this baseline is taken per test and
     * assertNoCrash drops the exceptions that earlier tests recorded.
     */
    private val crashes = FirebaseCrashlytics.getInstance().recordedExceptions.size

    /**
     * Looks the id up in the view of the fragment shown now; either !! fails the test if there is
     * no fragment or no such view.
     */
    private fun MainActivity.find(id: Int): View = shown()!!.requireView().findViewById(id)!!

    @Test
    fun aPageShowsItsSixPadsInA3x2GridEachTapPlaysItsSampleAndALoopPlays() {
        val activity = startOnTheLoadedPads()
        val pager = activity.find(R.id.padsViewPager) as ViewPager2
        // A ViewPager2 keeps its pages in an internal RecyclerView at child 0, so the current
        // page's view comes from the holder at currentItem.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        val grid = page.findViewById<android.view.ViewGroup>(R.id.padsGridLayout)!!
        val pads = (0 until grid.childCount).map { grid.getChildAt(it) }
        assertEquals(6, pads.size)
        // Three distinct left edges mean three columns, and two distinct top edges mean two rows.
        // Six pads that each fit inside the grid then form a 3x2 layout.
        assertEquals(3, pads.map { it.left }.toSet().size)
        assertEquals(2, pads.map { it.top }.toSet().size)
        assertTrue(pads.all { it.width > 0 && it.height > 0 && it.right <= grid.width && it.bottom <= grid.height })

        // Samples played before this point are skipped with drop(played). Six distinct samples
        // then mean that each pad played its own sample.
        val played = PdBase.getPlayedSamples().size
        // The taps go through the window's touch dispatch rather than performClick, so the pad's
        // own touch handling is exercised.
        pads.forEach { it.tapOnScreen() }
        // The taps reach the engine on the playing thread.
        waitFor { PdBase.getPlayedSamples().drop(played).toSet().size == 6 }
        assertEquals(6, PdBase.getPlayedSamples().drop(played).toSet().size)
        (activity.find(R.id.loopsBeatLinearLayout) as android.view.ViewGroup).getChildAt(0).performClick()
        waitFor { PdBase.getPlayingLoops()[0] == 1f }
        assertEquals(1f, PdBase.getPlayingLoops()[0])
        activity.screenshot("pads")
        // The playing loop is outlined: in its row, its glow shows in the margin around its tile,
        // where the stopped loop beside it shows none.
        val beat = activity.find(R.id.loopsBeatLinearLayout) as android.view.ViewGroup
        val row = Bitmap.createBitmap(beat.width, beat.height, Bitmap.Config.ARGB_8888).also { beat.draw(Canvas(it)) }
        // Samples one pixel below a tile's top, three quarters of the way across it. For a tile
        // with left 0, top 0 and width 120, that is the pixel (90, 1), which lies in the margin
        // where an outline would be drawn.
        fun edge(index: Int) = beat.getChildAt(index).let { row.getPixel(it.left + it.width * 3 / 4, it.top + 1) }
        // Child 0 is the loop started above and child 1 is still stopped, so different pixels show
        // that only the playing tile is outlined.
        assertNotEquals(edge(1), edge(0))
        assertNoCrash()
    }

    @Test
    fun aRecordingStoppedForLowStorageTellsSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val activity = startOnTheLoadedPads()
        // 400 KB left: less than a recording needs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100)
        activity.find(R.id.llRecordPads).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.pads_recording_low_storage), ShadowToast.getTextOfLatestToast())
        // The tap must not leave the engine recording once the low-storage message has been shown.
        assertFalse(PdBase.isRecording())
        assertNoCrash()
    }

    @Test
    fun aRecordingPlaysInMyMusicIsSharedThroughTheChooserAndDeletedThroughItsDialog() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val activity = startOnTheLoadedPads()
        activity.find(R.id.llRecordPads).performClick()
        waitFor { PdBase.isRecording() }
        // Real time passes so the engine records something before the second tap stops it.
        Thread.sleep(2500)
        activity.find(R.id.llRecordPads).performClick()
        waitFor { !PdBase.isRecording() }

        activity.find(R.id.ivBack).performClick()
        // The back tap leaves the pads. The test waits until the tabs fragment is resumed before
        // it taps the My Music tab.
        waitFor { activity.shown() is TabsFragment && activity.shown()!!.isResumed }
        activity.find(R.id.tab_my_music).performClick()
        // My Music is a child fragment of the tabs fragment, so it is looked up again on each
        // call; while it has no view, rows() gives an empty list.
        fun myMusic() = activity.shown()!!.childFragmentManager.fragments.firstOrNull { it is MyMusicFragment }?.view
        fun rows() = myMusic()?.findViewById<RecyclerView>(R.id.rvMyMusicRecordings)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()
        waitFor { rows().size == 1 }
        val row = rows().single()
        // The pack just played heads the recent packs.
        assertEquals(1, myMusic()!!.findViewById<RecyclerView>(R.id.rvMyMusicRecent)!!.childCount)
        activity.screenshot("mymusic")

        // Playing: the app's player reads the file, and the row shows its progress.
        val player = app.kodein.direct.instance<VideoPlayer>()
        row.findViewById<View>(R.id.ivRecordPlayStop)!!.performClick()
        waitFor { row.findViewById<View>(R.id.pbPlaying)!!.visibility == View.VISIBLE }
        // The engine lists a .wav path. The row plays the file at the same path with .mp3 in its
        // place, and the player's current URL must be that file's URI.
        val file = File(PdBase.getRecordedFiles().last().replace(".wav", ".mp3"))
        assertTrue(player.isCurrentUrl(Uri.fromFile(file).toString()).blockingFirst())
        activity.screenshot("mymusic-playing")

        // Options, Share: the chooser carries the recording through the app's FileProvider.
        forgetFileProviderRoots()
        // Option 0 of the row's options dialog is Share.
        chooseOption(row, 0)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent under EXTRA_INTENT, and the send intent carries the
        // recording's URI under EXTRA_STREAM.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reads the URI through the content resolver. Matching the file's length shows that the
        // provider serves the whole recording.
        assertEquals(file.length().toInt(), app.contentResolver.openInputStream(uri)!!.readBytes().size)

        // Options, Delete, confirmed in DeleteRecordingDialog: the file and the row go.
        chooseOption(row, 1)
        ShadowDialog.getLatestDialog().window!!.decorView.screenshot("delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The row and the file can go at different moments, so the wait lasts until both are gone.
        waitFor { rows().isEmpty() && !file.exists() }
        assertTrue(rows().isEmpty() && !file.exists())
        assertNoCrash()
    }

    /**
     * Opens the row's options dialog and clicks its item at the given index. performItemClick
     * needs an item view, so one is built from the dialog's adapter. Idling the main looper then
     * runs whatever the click posted.
     */
    private fun chooseOption(row: View, index: Int) {
        row.findViewById<View>(R.id.ivRecordOptions)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().window!!.decorView.screenshot("options")
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        ShadowLooper.idleMainLooper()
    }

    /** Onboarding done, the splash opens the start-up pack on its pads; they play once it is loaded. */
    private fun startOnTheLoadedPads(): MainActivity {
        // Both dependencies come from the app's Kodein container, the second one tagged
        // app_version_code. blockingAwait makes sure the completion is saved before the splash
        // reads it.
        OnboardingCompletionSaver(app.kodein.direct.instance(), app.kodein.direct.instance(tag = "app_version_code"))
            .execute(Unit).blockingAwait()
        val activity = startThroughTheSplash()
        // A gone progress view marks the pack as loaded; the pads play only after that.
        waitFor { activity.shown() is PadsFragment && activity.find(R.id.viewProgress).visibility == View.GONE }
        return activity
    }

    /**
     * Comparing with an empty list puts any new exceptions into the failure message.
     */
    private fun assertNoCrash() = assertEquals(emptyList<Throwable>(), FirebaseCrashlytics.getInstance().recordedExceptions.drop(crashes))
}

/** A finger's tap at the middle of the view, dispatched to its window as the screen would. */
fun View.tapOnScreen() {
    // The centre in window coordinates is the view's top-left corner plus half its size. A view at
    // (40, 200) that is 100 by 80 is tapped at (90, 240).
    val at = IntArray(2).also { getLocationInWindow(it) }
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // DOWN and UP share one timestamp and metaState 0. They are sent from the root view, so
        // the hierarchy routes them by position, as it would a real touch.
        rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + width / 2f, at[1] + height / 2f, 0))
    }
}

/** Draws the activity's window into target/<name>.png. */
fun MainActivity.screenshot(name: String) = window.decorView.screenshot(name)

/** Draws a window's view (the activity's, a dialog's) into target/<name>.png. */
fun View.screenshot(name: String) {
    val decor = this
    // Idling first runs pending layout and drawing, so the capture shows the current state.
    ShadowLooper.idleMainLooper()
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
