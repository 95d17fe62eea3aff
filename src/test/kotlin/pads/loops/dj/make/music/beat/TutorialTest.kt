package pads.loops.dj.make.music.beat

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.preferences2.OnboardingPreferences
import app.startup2.OnboardingCompletionSaver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import org.junit.runner.RunWith
import org.puredata.core.PdBase
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.feature.tutorial.TutorialFragment
import pads.loops.dj.make.music.beat.feature.tutorial.completed.TutorialCompletedFragment
import pads.loops.dj.make.music.beat.feature.tutorial.intro.TutorialIntroFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    /** The config service, with the feature "tutorial" on. */
    @get:Rule
    val config = LocalConfig("src/test/resources/tutorial")

    /** The content host, with the tutorial pack "takearest". */
    @get:Rule
    val content = LocalContent("src/test/resources/tutorial/content")

    private fun idle() = repeat(20) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun theTutorialGoesFromItsIntroThroughItsStepsToTheCompletedScreenAndSharesTheRecording() {
        val app = ApplicationProvider.getApplicationContext<App>()
        OnboardingCompletionSaver(OnboardingPreferences(app), 115).execute(Unit).blockingAwait()
        // The splash opens the main screens: the tutorial first, on the config's start-up pack.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        var activity = startThroughTheSplash(controller = controller)
        fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        waitFor { activity.shown() is TutorialIntroFragment && activity.shown()!!.isResumed }
        idle()
        assertTrue("${screen()}", screen() is TutorialIntroFragment)
        screen().requireView().findViewById<View>(R.id.tvTutorialIntroNext)!!.performClick()
        idle()
        assertTrue(screen() is TutorialFragment)
        // The loaded pack starts the metronome.
        assertTrue(PdBase.isMetronomeOn())

        // Each step lights its group; a tap on one of its loops plays it and shows the step's button.
        val groups = listOf(R.id.loopsBeatLinearLayout, R.id.loopsBassLinearLayout, R.id.loopsLeadLinearLayout, R.id.loopsSynthLinearLayout)
        for (step in groups.indices) {
            val view = screen().requireView()
            assertEquals(groups.map { if (it == groups[step]) 1f else 0.3f }, groups.map { view.findViewById<View>(it)!!.alpha })
            view.findViewById<ViewGroup>(groups[step])!!.getChildAt(0).performClick()
            idle()
            assertEquals(step * 4 + 1f, PdBase.getPlayingLoops()[step])
            val button = view.findViewById<TextView>(R.id.tvTutorialButton)!!
            assertEquals(View.VISIBLE, button.visibility)
            button.performClick()
            idle()
        }

        // The completed screen outlives a turn of the screen: the recording made during the steps
        // goes to a share intent through the FileProvider.
        forgetFileProviderRoots()
        assertTrue(screen() is TutorialCompletedFragment)
        RuntimeEnvironment.setQualifiers("+land")
        activity = controller.recreate().get()
        idle()
        assertTrue("${screen()}", screen() is TutorialCompletedFragment)
        screen().requireView().findViewById<View>(R.id.tvTutorialCompletedShare)!!.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("pads.loops.dj.make.music.beat.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("takearest.mp3"))

        // Close goes on to the app's next screen: the tutorial pack's pads.
        screen().requireView().findViewById<View>(R.id.ivTutorialCompletedClose)!!.performClick()
        idle()
        assertTrue("${screen()}", screen() is PadsFragment)
    }
}
