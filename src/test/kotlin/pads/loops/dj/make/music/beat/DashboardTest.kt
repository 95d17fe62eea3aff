package pads.loops.dj.make.music.beat

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.download.VideoPlayer
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.presentation.adapter.holder.PackViewModel
import java.io.File

/**
 * The pack preview over the local content server, through the app's ExoPlayer module and the preview
 * presenter as the app binds them.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = ContentServer(File(javaClass.getResource("/content/catalogue.json")!!.toURI()).parentFile).start()

    private val kodein = app.kodein

    @After
    fun stopServer() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun previewingAPackPlaysItThroughExoPlayerAndStops() {
        val pack = Pack(samplePack = SamplePack("first_steps"), previewUrl = "${server.url}previews/first_steps.ogg")
        val preview = kodein.direct.instance<PackViewModel>()
        val states = preview.states().test()
        val player = kodein.direct.instance<VideoPlayer>()
        preview.bind(pack)

        preview.togglePlayback()
        idle()
        assertTrue(player.isCurrentUrl(pack.previewUrl).blockingFirst())
        assertTrue(states.values().last().isPlaying)

        preview.togglePlayback()
        idle()
        assertFalse(player.isCurrentUrl(pack.previewUrl).blockingFirst())
        assertFalse(states.values().last().isPlaying)
    }
}
