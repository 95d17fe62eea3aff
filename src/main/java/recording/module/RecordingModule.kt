/*
 * Registers the recording feature's bindings in a Kodein module. RecordingRepository and
 * RecordingDirectoryProvider are singletons, so every use case shares one repository and one
 * directory provider. All other bindings are providers, which build a new object on each lookup.
 * Types such as RecordingDao, RecordingHolder, BassAudioBridge and Application are bound elsewhere
 * in the container.
 */
package recording.module

import android.app.Application
import app.audio.bridge.BassAudioBridge
import app.dao.RecordingDao
import app.imageloading.PairConsumer
import app.imageloading.RecordingHolder
import app.platform.RecordingSharer
import app.recording.ConvertRecording
import app.recording.CreateRecording
import app.recording.DeleteRecording
import app.recording.LoadRecordings
import app.recording.UpdateRecording as SaveRecording
import app.recording.ShareRecording
import app.recording.StorageCheck
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import recording.storage.RecordingDirectoryProvider
import recording.storage.RecordingRepository

object RecordingModule : ModuleBase() {

    override val recordingModule: Kodein.Module = Kodein.Module("recordingModule") {

        // A single repository instance means every use case bound below works on the same data
        // source.
        bind<RecordingRepository>() with singleton {
            RecordingRepository(instance<RecordingDao>())
        }

        bind<LoadRecordings>() with provider {
            LoadRecordings(instance<RecordingRepository>())
        }

        // SaveRecording is the import alias for UpdateRecording.
        bind<SaveRecording>() with provider {
            SaveRecording(instance<RecordingRepository>())
        }

        bind<DeleteRecording>() with provider {
            DeleteRecording(instance<RecordingRepository>())
        }

        bind<ShareRecording>() with provider {
            // Kodein resolves instance() lazily when a binding is retrieved, so PairConsumer can
            // be bound further down.
            ShareRecording(instance<PairConsumer>())
        }

        bind<CreateRecording>() with provider {
            CreateRecording(
                instance<RecordingDirectoryProvider>().getRecordingsPath(),
                instance<RecordingHolder>(),
            )
        }

        bind<ConvertRecording>() with provider {
            ConvertRecording(
                instance<RecordingRepository>(),
                instance<RecordingHolder>(),
                instance<BassAudioBridge>(),
            )
        }

        bind<PairConsumer>() with provider {
            RecordingSharer(instance<Application>())
        }

        bind<StorageCheck>() with provider {
            StorageCheck()
        }

        bind<RecordingDirectoryProvider>() with singleton {
            RecordingDirectoryProvider(instance<Application>())
        }
    }
}
