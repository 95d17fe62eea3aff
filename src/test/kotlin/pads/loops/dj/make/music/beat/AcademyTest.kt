package pads.loops.dj.make.music.beat

import android.app.AlarmManager
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.preferences2.OnboardingPreferences
import app.startup2.OnboardingCompletionSaver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import promoserver.PromoConfigServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.presentation.level.SelectLevelFragment
import pads.loops.dj.make.music.beat.feature.academy.presentation.pads.AcademyPadsFragment
import pads.loops.dj.make.music.beat.feature.academy.presentation.result.AcademyLevelFailedResultFragment
import pads.loops.dj.make.music.beat.feature.academy.presentation.result.AcademyLevelSuccessResultFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupDialogFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import java.io.File
import app.dao.PackDao
import app.packs.sync.PackSyncer
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit

/**
 * The academy from the launcher: the start-up pack "first_steps" has four lessons (lessons 1, 3
 * and 4 ask for pads 0 and 1 over the four loops they start with; lesson 2 changes the beat loop
 * halfway).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AcademyTest {

    /** The config service, with the academy popup on leaving the start-up pack. */
    @get:Rule
    val config = LocalConfig("src/test/resources/academy")

    @get:Rule
    val content = LocalContent("src/test/resources/academy/content")

    private val app = ApplicationProvider.getApplicationContext<App>()

    /** Onboarding done, the splash opens the start-up pack's pads. */
    private fun startOnThePads(): MainActivity {
        OnboardingCompletionSaver(OnboardingPreferences(app), 115).execute(Unit).blockingAwait()
        val activity = startThroughTheSplash()
        waitFor { activity.shown() is PadsFragment && activity.shown()!!.isResumed }
        return activity
    }

    /** From the pads' Lessons, lesson 1 tapped by finger on the pads its lights show. */
    private fun playTheFirstLesson(): MainActivity {
        val activity = startOnThePads()
        activity.view(R.id.tvAcademyLessons).performClick()
        activity.awaitShown<SelectLevelFragment>()
        activity.levels()[0].performClick()
        playLesson(activity, level = 0, taps = listOf(0, 1))
        return activity
    }

    private fun MainActivity.view(id: Int): View = shown()!!.requireView().findViewById(id)!!

    private fun MainActivity.levels(): List<View> {
        waitFor { (view(R.id.rvSelectLevel) as RecyclerView).childCount == 4 }
        val list = view(R.id.rvSelectLevel) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private inline fun <reified F> MainActivity.awaitShown(): F {
        waitFor { shown() is F && shown()!!.isResumed && shown()!!.view != null }
        return shown() as F
    }

    @Test
    fun lessonsOnThePadsOpensThePacksLevelsWithTheirLockStates() {
        val activity = startOnThePads()
        activity.view(R.id.tvAcademyLessons).performClick()
        activity.awaitShown<SelectLevelFragment>()
        val levels = activity.levels()
        screenshot(activity, "academy-levels")
        assertEquals(listOf("Lesson 1", "Lesson 2", "Lesson 3", "Lesson 4"),
            levels.map { it.findViewById<TextView>(R.id.tvSelectLevelItemTitle)!!.text.toString() })
        assertEquals("0/12", (activity.view(R.id.tvSelectLevelStars) as TextView).text.toString())
        // Lesson 1 is the one to play, lesson 2 opens with a rewarded video, 3 and 4 are locked.
        assertTrue(levels[0].isActivated && levels[0].isEnabled)
        assertEquals(View.VISIBLE, levels[1].findViewById<View>(R.id.tvSelectLevelItemAD)!!.visibility)
        assertFalse(levels[2].isEnabled || levels[3].isEnabled)
    }

    @Test
    fun thePackWhoseLessonsWereOpenedStaysMarkedThroughTheNextContentSync() {
        val activity = startOnThePads()
        activity.view(R.id.tvAcademyLessons).performClick()
        activity.awaitShown<SelectLevelFragment>()
        fun hintShown() = app.kodein.direct.instance<PackDao>().observeAcademyHintShown("first_steps").subscribeOn(Schedulers.io()).blockingGet()
        waitFor { hintShown() }

        app.kodein.direct.instance<PackSyncer>().sync().blockingAwait()

        assertTrue(hintShown())
    }

    @Test
    fun theStartUpChainOpensTheLevelListWithThePacksLevels() {
        // The config opens the academy's levels over the start-up pack, which no screen has loaded.
        val startUp = PromoConfigServer(File("src/test/resources/academy/startup")).start()
        System.setProperty("config.url", startUp.url)
        try {
            OnboardingCompletionSaver(OnboardingPreferences(app), 115).execute(Unit).blockingAwait()
            val activity = startThroughTheSplash()
            activity.awaitShown<SelectLevelFragment>()
            // Every list shown holds the pack's four lessons, none a part of them.
            val adapter = (activity.view(R.id.rvSelectLevel) as RecyclerView).adapter!!
            val shown = mutableListOf(adapter.itemCount)
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(start: Int, count: Int) { shown += adapter.itemCount }
                override fun onItemRangeRemoved(start: Int, count: Int) { shown += adapter.itemCount }
            })
            assertTrue(activity.levels()[0].isActivated)
            assertEquals(listOf(4), shown.filter { it > 0 })
        } finally {
            startUp.stop()
        }
    }

    @Test
    fun aLessonLightsItsPadsAndEndsOnItsResultWhoseButtonsGoOn() {
        val activity = playTheFirstLesson()
        val success = activity.awaitShown<AcademyLevelSuccessResultFragment>()
        screenshot(activity, "academy-success")
        assertTrue((activity.view(R.id.tvAcademyResultSuccessAccuracy) as TextView).text.matches(Regex("(9\\d|100)%")))
        assertEquals(3, success.viewModel.stars)

        // Next: lesson 2, whose beat loop changes halfway; left as it started, the lesson fails.
        activity.view(R.id.tvAcademyResultSuccessNextButton).performClick()
        playLesson(activity, level = 1, taps = emptyList())
        activity.awaitShown<AcademyLevelFailedResultFragment>()
        screenshot(activity, "academy-failed")
        // Replay plays lesson 2 again; from its failed result, Lessons goes back to the levels,
        // where lesson 1 now has its stars and lesson 2 is the one to play.
        activity.view(R.id.tvAcademyResultFailedReplayButton).performClick()
        playLesson(activity, level = 1, taps = emptyList())
        activity.awaitShown<AcademyLevelFailedResultFragment>()
        activity.view(R.id.tvAcademyResultFailedGoToLessonsButton).performClick()
        activity.awaitShown<SelectLevelFragment>()
        waitFor { (activity.view(R.id.tvSelectLevelStars) as TextView).text == "3/12" }
        assertTrue(activity.levels()[1].isActivated)
    }

    @Test
    fun theHourReminderOpensTheLevelToPlay() {
        val activity = playTheFirstLesson()
        activity.awaitShown<AcademyLevelSuccessResultFragment>()

        // The lesson opened set the reminder to finish the pack's levels, in an hour. Its click
        // starts the app again, which goes on to lesson 2, the one to play.
        val started = tapReminder(activity, 59L..61L)
        val lesson = started.awaitShown<AcademyPadsFragment>()
        assertEquals(1, lesson.requireArguments().getParcelable<AcademyPadsNavigationArgument>("navigationArgument")!!.levelIndex)
    }

    @Test
    fun theSevenMinuteReminderTappedAfterAnEarlierStartOpensTheAcademy() {
        val activity = startOnThePads()
        activity.view(R.id.ivBack).performClick()
        val notNow = activity.awaitShown<AcademyExitPackPopupDialogFragment>().requireView().findViewById<View>(R.id.btnNegative)!!
        waitFor { notNow.isEnabled }
        notNow.performClick()
        // Declined, the popup sets the reminder to open the academy in seven minutes; the app its
        // click starts goes on from its splash to the pack's academy.
        val started = tapReminder(activity, 6L..7L)
        waitFor { started.shown() is SelectLevelFragment || started.shown() is AcademyPadsFragment }
        assertTrue("${started.shown()}", started.shown() is SelectLevelFragment || started.shown() is AcademyPadsFragment)
    }

    /** Fires the reminder due in [minutes], taps its notification and starts the app the click starts. */
    private fun tapReminder(activity: MainActivity, minutes: LongRange): MainActivity {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.scheduledAlarms.single {
            it.triggerAtMs - System.currentTimeMillis() in TimeUnit.MINUTES.toMillis(minutes.first)..TimeUnit.MINUTES.toMillis(minutes.last)
        })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        // The click's restart ends the old screens.
        activity.finish()
        shadowOf(app).clearNextStartedActivities()
        posted.contentIntent.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return startThroughTheSplash(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theAcademyPopupOnLeavingTheStartUpPackShowsOnce() {
        val activity = startOnThePads()
        activity.view(R.id.ivBack).performClick()
        activity.awaitShown<AcademyExitPackPopupDialogFragment>()
        screenshot(activity, "academy-exit-popup")
        // "Not now" waits two seconds before it can be tapped; then it leaves the pack.
        val notNow = activity.view(R.id.btnNegative)
        assertFalse(notNow.isEnabled)
        waitFor { notNow.isEnabled }
        notNow.performClick()
        waitFor { activity.shown() !is AcademyExitPackPopupDialogFragment && activity.shown()?.view != null }

        // The pack opened again from the tabs and left again: no popup this time.
        val tabs = activity.awaitShown<TabsFragment>().requireView()
        waitFor { packCells(tabs).isNotEmpty() }
        packCells(tabs).first().performClick()
        activity.awaitShown<PadsFragment>()
        activity.view(R.id.ivBack).performClick()
        waitFor { activity.shown() !is PadsFragment }
        assertFalse("${activity.shown()}", activity.shown() is AcademyExitPackPopupDialogFragment)
    }

    private fun packCells(view: View): List<View> = when (view) {
        is RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }.flatMap {
            if (view.getChildViewHolder(it) is modules.PackViewHolder) listOf(it) else packCells(it)
        }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { packCells(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Plays the lesson shown: its start loops on, then a tap on each pad of [taps] once it is lit. */
    private fun playLesson(activity: MainActivity, level: Int, taps: List<Int>) {
        val lesson = activity.awaitShown<AcademyPadsFragment>()
        assertEquals(level, lesson.requireArguments().getParcelable<AcademyPadsNavigationArgument>("navigationArgument")!!.levelIndex)
        // The pads of the page shown (each group's page has its own pad_button_0..5).
        fun page(): View? = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.padsViewPager)?.let { pager ->
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
        }
        fun button(name: String) = (if (name.startsWith("pad")) page() else activity.window.decorView)
            ?.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))
        waitFor { button("loop_button_12") != null && button("pad_button_0") != null }
        if (level == 0 && taps.isNotEmpty()) screenshot(activity, "academy-lesson")
        listOf(0, 4, 8, 12).forEach { button("loop_button_$it")!!.performClick() }
        taps.forEach { pad ->
            val button = button("pad_button_$pad")!!
            stepUntil { lit(button) }
            assertTrue("pad $pad is not lit", lit(button) && !lit(button("pad_button_5")!!))
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0))
            }
            if (pad == taps.first()) screenshot(activity, "academy-lesson-lit")
        }
    }

    /** A pad not lit is dimmed by its tap indicator; lit, the dimming lifts. */
    private fun lit(pad: View) =
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).also { pad.foreground.draw(Canvas(it)) }.getPixel(0, 0) == 0

    /** Runs the main thread's tasks one at a time until the condition holds (a lesson's lights come and go). */
    private fun stepUntil(condition: () -> Boolean) {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(2) else looper.runOneTask()
    }

    /** A lesson left, failed or ended records no missing element or lesson file on the way. */
    @org.junit.After
    fun nothingRecorded() = assertEquals(emptyList<Throwable>(), com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
        .recordedExceptions.filter { it is NoSuchElementException || it is java.io.FileNotFoundException })

    /** The window as drawn, saved under target/ to be looked at. */
    private fun screenshot(activity: MainActivity, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
