package pads.loops.dj.make.music.beat

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.feature.splash.presentation.SplashFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity

/** Start-up: MainActivity opens the splash as its root screen, through the app's router. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Test
    fun mainActivityOpensTheSplash() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = activity.supportFragmentManager.fragments
        assertTrue(fragments.toString(), fragments.any { it is SplashFragment })
    }
}
