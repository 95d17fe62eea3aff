package pads.loops.dj.make.music.beat

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.download.ExoVideoPlayer
import app.download.VideoPlayer
import app.exoplayer.ExoPlayerModule
import audio.usecase.CheckAudioUseCase
import audio.usecase.ObserveAudioPlayingProgressUseCase
import audio.usecase.PlayAudioUseCase
import audio.usecase.StopAudioUseCase
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.presentation.adapter.holder.PackViewModel
import preview.presenter.PreviewPresenter
import preview.usecase.ObservePreviewStateUseCase
import ui.handlers.ObservePreviewStatusUseCase
import java.io.File

/**
 * The pack preview over the local content server, through the app's ExoPlayer module and the preview
 * presenter as the app binds them.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = ContentServer(File(javaClass.getResource("/content/catalogue.json")!!.toURI()).parentFile).start()

    // As AudioModule binds the player and its use cases (its pads engine left out), and AppModule (not in
    // the build yet) the preview.
    private val kodein = Kodein {
        extend(app.kodein)
        import(ExoPlayerModule.module)
        bind<VideoPlayer>() with singleton { ExoVideoPlayer(instance(), instance(), instance()) }
        bind<CheckAudioUseCase>() with provider { CheckAudioUseCase(instance()) }
        bind<ObserveAudioPlayingProgressUseCase>() with provider { ObserveAudioPlayingProgressUseCase(instance()) }
        bind<PlayAudioUseCase>() with provider { PlayAudioUseCase(instance()) }
        bind<StopAudioUseCase>() with provider { StopAudioUseCase(instance()) }
        bind<ObservePreviewStatusUseCase>() with provider { ObservePreviewStateUseCase(instance(), instance()) }
        bind<PackViewModel>() with provider { PreviewPresenter(instance(), instance(), instance(), instance()) }
    }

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
