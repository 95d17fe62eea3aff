package pads.loops.dj.make.music.beat

import academy.AcademyLevelNameProvider
import academy.AcademyLevelOpenStatusProvider
import academy.FloatToIntConverter
import academy.levels.LevelAdapter
import academy.levels.SelectedLevelItem
import app.academy.features.AcademyFeatureRepository
import app.promos.Keyed
import beat.AcademyMidiPlayer
import beat.BeatProvider
import config.features.FeatureProvider
import io.reactivex.Single
import io.reactivex.schedulers.TestScheduler
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import usecase.GetPadsMaxAccuracyBoundUseCase
import java.io.IOException
import java.util.concurrent.TimeUnit
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.academy.SaveAcademyLevelsUseCase
import app.lorritor.SamplePackSource
import app.storage.PackFileStore
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.Rule
import contentserver.ContentServer
import navigation.screen.ScreenRouter
import app.packs.sync.PackSyncer
import android.app.Activity
import org.kodein.di.generic.kcontext
import org.kodein.di.On
import app.pack.loader.SamplePackToPackUseCase
import app.pack.loader.PlayPackUseCase
import packs.SamplePackInfo
import app.navigation.impl.PadsFlowNavigationFactoryImpl
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.presentation.pads.AcademyPadsFragment
import pads.loops.dj.make.music.beat.feature.academy.presentation.result.AcademyLevelFailedResultFragment
import pads.loops.dj.make.music.beat.feature.academy.presentation.result.AcademyLevelSuccessResultFragment
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import android.view.MotionEvent
import academy.startup.AcademyStartupReceiver
import academy.startup.NotificationNavigationReceiver
import app.preferences2.AcademyPreferences
import android.app.AlarmManager
import android.app.NotificationManager
import navigation4.AcademyPadsScreen
import pads.loops.dj.make.music.beat.feature.academy.presentation.level.SelectLevelFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupArg
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupDialogFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import org.junit.runner.RunWith
import com.dradario.gdpr.android.dialog.ConsentDialog
import app.attribution.ConversionDataListener
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AcademyTest {

    @get:Rule
    val config = LocalConfig("src/test/resources/promo")

    @get:Rule
    val content = LocalContent("src/test/resources/content")

    private val app = ApplicationProvider.getApplicationContext<App>()

    private val kodein = app.kodein

    @Test
    fun levelListShowsEachLessonOfThePackWithItsLockState() {
        val pack = SamplePack("house")
        val files: PackFileStore = kodein.direct.instance()
        val levels: SamplePackSource = kodein.direct.instance()
        // The pack's four lessons, as the pack loader extracts them.
        File(files.getPackDirectory(pack)).apply { mkdirs() }.let { dir ->
            (1..4).forEach { File(dir, "ac_house_0$it.mid").writeBytes(ContentServer.midi(listOf(0L to 16))) }
        }
        SaveAcademyLevelsUseCase(files, levels).save(pack).blockingAwait()
        levels.setSampleVolume(pack, 0, FloatToIntConverter.convert(3)).blockingAwait()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val taps = ArrayList<SelectedLevelItem>()
        val adapter = LevelAdapter(AcademyLevelOpenStatusProvider(), AcademyLevelNameProvider(activity.resources), Consumer { taps.add(it) })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        adapter.submitList(levels.getSamples(pack).blockingFirst().sortedBy { it.position })
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }
        }
        assertEquals(4, rows.size)
        assertEquals("Lesson 1", rows[0].itemView.findViewById<TextView>(R.id.tvSelectLevelItemTitle)!!.text)
        // Level 1 passed with 3 stars, level 2 is the one to play, level 3 opens with a rewarded
        // video (or premium), level 4 is locked.
        assertTrue(rows[0].itemView.isEnabled && !rows[0].itemView.isActivated)
        assertTrue(rows[1].itemView.isActivated)
        assertEquals(View.VISIBLE, rows[2].itemView.findViewById<View>(R.id.tvSelectLevelItemAD)!!.visibility)
        assertFalse(rows[3].itemView.isEnabled)

        rows[2].itemView.performClick()
        rows[1].itemView.performClick()
        assertEquals(listOf(SelectedLevelItem(pack, 2, true), SelectedLevelItem(pack, 1, false)), taps)
    }

    @Test
    fun lessonAccuracyFromTapsGuidedByTheMidiGivesTheLevelsStars() {
        // Two pads to tap in the lesson: pad 0 at tick 96, pad 1 at tick 192 (notes 16 and 17).
        val lesson = File(app.filesDir, "ac_house_01.mid").apply { writeBytes(ContentServer.midi(listOf(96L to 16, 192L to 17))) }
        // The config server is not reached, so the academy settings keep their defaults.
        val offline = object : FeatureProvider {
            override fun <T : Keyed> getFeature(featureName: String, clazz: Class<T>): Single<T> = Single.error(IOException("offline"))
        }

        fun play(firstPad: Int, secondPad: Int): Int {
            val scheduler = TestScheduler()
            val beats = BeatProvider(scheduler)
            val player = AcademyMidiPlayer(scheduler, beats, GetPadsMaxAccuracyBoundUseCase(AcademyFeatureRepository(offline)))
            beats.scheduleTempo(120)
            player.loadMidiFile(lesson, 4, PadsSize.GRID_16)
            player.startSubscriptions()
            scheduler.triggerActions()
            val accuracy = player.getAccuracyStream().test()
            // At 120 bpm and 480 ticks a beat the lesson clock moves 48 ticks every 50 ms: tick 96 at
            // 150 ms, tick 192 at 250 ms.
            scheduler.advanceTimeBy(150, TimeUnit.MILLISECONDS)
            player.pushStep(firstPad)
            scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS)
            player.pushStep(secondPad)
            scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
            return FloatToIntConverter.starsCount(accuracy.values().single())
        }

        assertEquals(3, play(0, 1))
        assertEquals(0, play(5, 6))
    }

    private val router by lazy { kodein.direct.instance<ScreenRouter>() }

    /** The app started, with the catalogue the splash syncs (its content settings are the activity's). */
    private fun startApp(): FragmentActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settleConfig()
        kodein.On(kcontext<Activity>(activity)).direct.instance<PackSyncer>().sync().blockingAwait()
        return activity
    }

    @Test
    fun aLessonPlayedOnItsPadsEndsOnItsResultAndNextAndRetryOpenTheLessons() {
        val activity = startApp()
        // The pack is played as its pads screen plays it, which stores its lessons; its academy opens.
        val screen = kodein.On(kcontext<Activity>(activity)).direct
        val pack = screen.instance<SamplePackToPackUseCase>().loadPack(SamplePack("first_steps")).blockingGet()!!
        screen.instance<PlayPackUseCase>().handle(SamplePackInfo(pack.samplePack, PadsSize.GRID_16, pack.packUrl, pack.title)).subscribe()
        val levels: SamplePackSource = kodein.direct.instance()
        eventually { levels.getSamples(SamplePack("first_steps")).blockingFirst().size == 2 }
        router.navigateTo(PadsFlowNavigationFactoryImpl.toAcademy(AcademyNavigationArgument("first_steps", PadsSize.GRID_16, 4, false)))
        eventually { activity.findViewById<RecyclerView>(R.id.rvSelectLevel)?.childCount == 2 }

        activity.findViewById<RecyclerView>(R.id.rvSelectLevel)!!.getChildAt(0).performClick()
        // Lesson 1: the four loops it starts with, then the two pads its lights show, each as it lights.
        playLesson(activity, taps = listOf(0, 1))
        val success = eventually { shown(activity) as? AcademyLevelSuccessResultFragment }
        assertEquals(3, success.viewModel.stars)
        assertEquals(3, FloatToIntConverter.starsCount(levels.getSamples(SamplePack("first_steps")).blockingFirst()[0].accuracy))

        // Next: lesson 2, whose beat loop changes halfway; left as it started, the lesson fails.
        activity.findViewById<View>(R.id.tvAcademyResultSuccessNextButton)!!.performClick()
        playLesson(activity, taps = emptyList(), level = 1)
        eventually { shown(activity) as? AcademyLevelFailedResultFragment }
        // Retry plays lesson 2 again.
        activity.findViewById<View>(R.id.tvAcademyResultFailedReplayButton)!!.performClick()
        eventually { (shown(activity) as? AcademyPadsFragment)?.takeIf { it.isResumed } }
        assertEquals(1, shown(activity)!!.requireArguments().getParcelable<AcademyPadsNavigationArgument>("navigationArgument")!!.levelIndex)
    }

    @Test
    fun theExitPackPopupOpensTheAcademyAtItsLevelOrSetsTheAcademyReminder() {
        val activity = startApp()
        val popup = AcademyExitPackPopupArg("first_steps", 1, PadsSize.GRID_16)
        router.navigateTo(PadsFlowNavigationFactoryImpl.toAcademyExitPopup(popup))
        eventually { shown(activity) as? AcademyExitPackPopupDialogFragment }
        activity.findViewById<View>(R.id.btnGoToAcademy)!!.performClick()
        val lesson = eventually { shown(activity) as? AcademyPadsFragment }
        assertEquals(1, lesson.requireArguments().getParcelable<AcademyPadsNavigationArgument>("navigationArgument")!!.levelIndex)
        // Back from the lesson is the pack's level list.
        lesson.viewModel.onPadsActive()
        eventually { shown(activity) as? SelectLevelFragment }

        // Declined, the popup leaves the academy for its reminder.
        router.navigateTo(PadsFlowNavigationFactoryImpl.toAcademyExitPopup(popup))
        eventually { shown(activity) as? AcademyExitPackPopupDialogFragment }
        activity.findViewById<View>(R.id.btnNegative)!!.performClick()
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.any {
            it.triggerAtMs - System.currentTimeMillis() in TimeUnit.MINUTES.toMillis(6)..TimeUnit.MINUTES.toMillis(7)
        })
    }

    @Test
    fun bothAcademyRemindersFirePostAndStartTheAppThroughTheirReceivers() {
        val activity = startApp()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A lesson opened sets the one-hour reminder to finish its levels; the exit popup declined,
        // the seven-minute one to open the academy.
        router.navigateTo(AcademyPadsScreen(AcademyPadsNavigationArgument("first_steps", 0, PadsSize.GRID_16, 4)))
        eventually { shown(activity) as? AcademyPadsFragment }
        router.navigateTo(PadsFlowNavigationFactoryImpl.toAcademyExitPopup(AcademyExitPackPopupArg("first_steps", 0, PadsSize.GRID_16)))
        eventually { shown(activity) as? AcademyExitPackPopupDialogFragment }
        activity.findViewById<View>(R.id.btnNegative)!!.performClick()
        // In seven minutes and in an hour (the free user's reminders are days away).
        val reminders = alarms.scheduledAlarms.filter { it.triggerAtMs < System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2) }
            .sortedBy { it.triggerAtMs }
        assertEquals(2, reminders.size)

        // Seven minutes: open the academy (NotificationNavigationReceiver); an hour: finish the
        // levels of the last lesson (AcademyStartupReceiver). A click starts the app again.
        var start: android.content.Intent? = null
        listOf(NotificationNavigationReceiver::class.java, AcademyStartupReceiver::class.java).zip(reminders).forEach { (receiver, alarm) ->
            alarms.fireAlarm(alarm)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val posted = notifications.allNotifications.last()
            assertEquals("AcademyNotificationChannel", posted.channelId)
            assertEquals(receiver.canonicalName, shadowOf(posted.contentIntent).savedIntent.getStringExtra("notificationClickConsumer"))
            shadowOf(app).clearNextStartedActivities()
            posted.contentIntent.send()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            start = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, start!!.component!!.className)
        }
        assertEquals("first_steps", kodein.direct.instance<AcademyPreferences>().lastOpenUnfinishedLesson)
        // The app the click started gets past its splash (consent accepted); the receivers then
        // rebuild its screens up to the academy's lesson.
        val started = Robolectric.buildActivity(MainActivity::class.java, start).setup().get()
        eventually { started.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as? ConsentDialog }
            .requireView().findViewById<View>(R.id.al_gdpr_btn_accept)!!.performClick()
        kodein.On(kcontext<Activity>(started)).direct.instance<ConversionDataListener>()
            .onConversionDataSuccess(mapOf("is_first_launch" to true, "af_status" to "Organic"))
        val lesson = eventually { shown(started) as? AcademyPadsFragment }
        assertEquals("first_steps", lesson.requireArguments().getParcelable<AcademyPadsNavigationArgument>("navigationArgument")!!.packId)
    }

    /** Plays the lesson shown: its start loops on, then a tap on each pad of [taps] as it lights. */
    private fun playLesson(activity: FragmentActivity, taps: List<Int>, level: Int = 0) {
        val lesson = eventually { (shown(activity) as? AcademyPadsFragment)?.takeIf { it.isResumed } }
        assertEquals(level, lesson.requireArguments().getParcelable<AcademyPadsNavigationArgument>("navigationArgument")!!.levelIndex)
        val lights = lesson.viewModel.getNextPadEvents().test()
        lesson.viewModel.getStartEvents().blockingGet()
        listOf(0, 4, 8, 12).forEach { view(activity, "loop_button_$it").performClick() }
        taps.forEach { pad ->
            eventually { lights.values().any { it.padIndex == pad } }
            val button = view(activity, "pad_button_$pad")
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0))
            }
        }
    }

    private fun view(activity: FragmentActivity, name: String): View =
        eventually { activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)) }

    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun <T> eventually(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            value()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not reached in 20 s")
    }
}
