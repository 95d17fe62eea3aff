/*
 * Declares in Kodein how the app builds its Pure Data (Pd) audio engine: the metronome, sample and
 * loop playback, sample-pack loading and storage, player actions, recording, video playback and
 * audio use cases. Singletons hold the engine parts that must be shared, such as the metronome
 * switch, loop player, pack loader, Pd initializer, patch loader, recorder and video player.
 * Providers build a new object on each lookup; these are the actions and use cases, which reach
 * the shared parts through their injected dependencies. The playback controller runs its work on
 * one dedicated Pd thread bound under the tag "pd_scheduler".
 */
package app.exoplayer

import app.academy.SaveAcademyLevelsUseCase
import app.audio.AudioEncoder
import app.audio.bridge.BassAudioBridge
import app.audio2.LoopPlayer
import app.audio2.PadsPlaybackController
import app.audio2.PdLoopPlayer
import app.audio2.PdSamplePackLoader
import app.audio2.PdSamplePlayer
import app.audio2.PlaybackController
import app.audio2.PlaybackStatusListener
import app.audio2.SamplePackLoader
import app.audio3.ContextCountProvider
import app.audio3.CountProvider
import app.audio3.TextFileWriter
import audio.usecase.CheckAudioUseCase
import audio.usecase.ObserveAudioPlayingProgressUseCase
import audio.usecase.PlayAudioUseCase
import audio.usecase.StopAudioUseCase
import di.ModuleBase
import app.download.ExoVideoPlayer
import app.download.VideoPlayer
import app.imageloading.RecordingHolder
import app.metronome.MetronomeSwitch
import app.metronome.PureDataMetronomeSwitch
import app.pads.audio.PadsGroupHandler
import app.puredata.PdInitializer
import recording.module.RecordingModule
import app.puredata.PdPatchLoader
import android.content.Context
import java.io.File
import app.pads.audio.PdPadStateHandler
import app.recording2.PureDataRecorder
import metronome.StopMetronomeUseCase as SoundPackLoader
import metronome.StartMetronomeUseCase as SoundPackState
import app.storage.OggPackStorage
import app.storage.PackStorage
import app.ui.pads.PadsGroupConsumer
import com.dradario.drum.pads.machine.data.resample.NativeResampler
import java.util.concurrent.Executors
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.eagerSingleton
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import oblavel.SamplePackImporter
import packs.PackFileCleaner
import pd.bridge.PdListeners
import player.actions.ClearInboxAction
import player.actions.DrainInboxAction
import player.actions.GroupStreamMapper
import player.actions.LoadPackAction
import player.actions.LoadSamplePackAction
import player.actions.LoopStreamAction
import player.actions.PlayLoopAction
import player.actions.SetIndexAction
import player.actions.StopAllAction
import player.actions.ToggleGroupAction
import playback.PackPlayerReadyUseCase
import playback.PlayersAndPdReadyUseCase
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Declares the dependencies of the audio system.
 */
object AudioModule : ModuleBase() {

    override val module = Kodein.Module("audioModule") {
        // importOnce skips a module that is already imported, so other modules can import
        // ExoPlayerModule too without a duplicate-import clash.
        importOnce(ExoPlayerModule.module)
        // Recording runs on the Pd recorder and the BASS encoder bound here.
        importOnce(RecordingModule.recordingModule)

        // A singleton, so both metronome objects bound below wrap the same switch and see the same
        // on/off state.
        bind<MetronomeSwitch>() with singleton { PureDataMetronomeSwitch() }

        // A provider builds a new object on every lookup, but each one still gets the shared
        // switch.
        bind<SoundPackState>() with provider { SoundPackState(instance<MetronomeSwitch>()) }

        bind<SoundPackLoader>() with provider { SoundPackLoader(instance<MetronomeSwitch>()) }

        // Resolved by tag, so the container must hold a binding with this tag and a matching type,
        // or the lookup fails when this provider runs.
        bind<PackFileCleaner>() with provider { PackFileCleaner(instance("pads.loops.dj.make.music.beat.WORKING_SPACE")) }

        bind<SamplePackImporter>() with provider { SamplePackImporter(instance(), instance(), instance()) }

        // Any lookup of TextFileWriter gets a new NativeResampler.
        bind<TextFileWriter>() with provider { NativeResampler() }

        bind<CountProvider>() with provider { ContextCountProvider(instance()) }

        bind<PackStorage>() with provider { OggPackStorage(instance(), instance()) }

        // eagerSingleton builds the controller as soon as the container is created, not on first
        // request, so all five dependencies must resolve at startup. The last one is the single Pd
        // thread scheduler bound below.
        bind<PlaybackController>() with eagerSingleton {
            PadsPlaybackController(
                instance(), instance(), instance(), instance(), instance("pd_scheduler")
            )
        }

        // PdSamplePlayer is an object, so this binding hands out that one instance.
        bind<PlaybackStatusListener>() with singleton { PdSamplePlayer }

        bind<LoopPlayer>() with singleton { PdLoopPlayer(instance()) }

        // Gets the same tagged working-space value as PackFileCleaner, so the loader and the
        // cleaner work on one location.
        bind<SamplePackLoader>() with singleton {
            PdSamplePackLoader(instance(), instance(), instance("pads.loops.dj.make.music.beat.WORKING_SPACE"), instance())
        }

        bind<PdListeners>() with singleton { PdListeners }

        // Each action below is a provider, so callers get a fresh action object.
        bind<SetIndexAction>() with provider { SetIndexAction(instance()) }

        bind<PlayLoopAction>() with provider { PlayLoopAction(instance()) }

        bind<ToggleGroupAction>() with provider { ToggleGroupAction(instance()) }

        bind<StopAllAction>() with provider { StopAllAction(instance()) }

        bind<LoopStreamAction>() with provider { LoopStreamAction(instance()) }

        bind<GroupStreamMapper>() with provider { GroupStreamMapper(instance()) }

        bind<LoadSamplePackAction>() with provider { LoadSamplePackAction(instance()) }

        bind<ClearInboxAction>() with provider { ClearInboxAction(instance()) }

        bind<DrainInboxAction>() with provider { DrainInboxAction(instance()) }

        bind<LoadPackAction>() with provider { LoadPackAction(instance()) }

        // Single dedicated max-priority thread for Pd processing
        bind<Scheduler>(tag = "pd_scheduler") with singleton {
            // A single-thread executor runs Pd tasks one at a time, in the order they are
            // submitted, so they never overlap. Priority 10 equals Thread.MAX_PRIORITY. Because
            // this is a singleton, every user of the tag shares this one thread.
            Schedulers.from(Executors.newSingleThreadExecutor { runnable ->
                Thread(runnable, "PdProcessingThread").apply { priority = 10 }
            })
        }

        // A singleton, so every PadsGroupConsumer that asks for a PadsGroupHandler gets the same
        // PdPadStateHandler and its state.
        bind<PadsGroupHandler>() with singleton { PdPadStateHandler() }

        bind<PadsGroupConsumer>() with provider { PadsGroupConsumer(instance()) }

        bind<PackPlayerReadyUseCase>() with provider { PackPlayerReadyUseCase(instance()) }

        bind<PlayersAndPdReadyUseCase>() with provider { PlayersAndPdReadyUseCase(instance(), instance()) }

        // One Pd engine for the app: the patch is unpacked into its own folder, apart from the
        // working space that the pack loader clears.
        bind<PdInitializer>() with singleton { PdInitializer(instance(), instance()) }

        bind<PdPatchLoader>() with singleton {
            // The folder sits under the app's internal files directory. Its path is fixed on the
            // first lookup, because this binding is a singleton.
            PdPatchLoader(instance(), File(instance<Context>().filesDir, "pd_patch"))
        }

        bind<BassAudioBridge>() with provider { BassAudioBridge(instance()) }

        // One encoder is shared by every lookup, including recording code that comes from
        // RecordingModule.
        bind<AudioEncoder>() with singleton { AudioEncoder() }

        // One PureDataRecorder serves every RecordingHolder lookup, so all callers see the same
        // recording.
        bind<RecordingHolder>() with singleton { PureDataRecorder() }

        // A singleton, so the app keeps one ExoVideoPlayer for as long as the container lives.
        bind<VideoPlayer>() with singleton { ExoVideoPlayer(instance(), instance(), instance()) }

        // The audio use cases are providers: each lookup builds a new one around its injected
        // dependency.
        bind<CheckAudioUseCase>() with provider { CheckAudioUseCase(instance()) }

        bind<ObserveAudioPlayingProgressUseCase>() with provider { ObserveAudioPlayingProgressUseCase(instance()) }

        bind<PlayAudioUseCase>() with provider { PlayAudioUseCase(instance()) }

        bind<StopAudioUseCase>() with provider { StopAudioUseCase(instance()) }

        bind<SaveAcademyLevelsUseCase>() with provider { SaveAcademyLevelsUseCase(instance(), instance()) }
    }
}
