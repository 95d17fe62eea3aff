package pads.loops.dj.make.music.beat

import androidx.test.core.app.ApplicationProvider
import app.billing.api.BillingIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.presentation.main.MainActivity
import pads.loops.dj.make.music.beat.feature.splash.presentation.SplashFragment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationBuildsItsKodeinAndMainActivityStarts() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is App)
        assertNotNull((app as KodeinAware).kodein.container)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(!activity.isFinishing)
        // A fresh start shows the splash in the activity's container.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
        // Left and launched again in the same process, the app starts again.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        assertTrue(!Robolectric.buildActivity(MainActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun productIdsResolveFromTheNumberedStringResources() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertEquals("inapp_library_all", app.getString(BillingIds.inapp_library_all_sku_key))
        assertEquals("inapp_library", app.getString(BillingIds.inapp_library_sku_key))
    }
}
