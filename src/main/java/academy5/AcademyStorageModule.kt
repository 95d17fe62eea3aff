/*
 * Declares the Kodein bindings for academy storage: a sample pack source over the Room database
 * and level DAO, a MIDI file store in the working-space directory, and use cases for accuracy
 * updates and level progress. The pack source and the feature repository are singletons, so the
 * use cases built by providers here share one instance of each. The other bindings build a new
 * object on every lookup.
 */
package academy5

import android.content.Context
import app.lorritor.SamplePackSource
import ui.handlers.AcademyProgressUseCase
import java.io.File
import app.dao.AcademyLevelDao
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import pads.loops.dj.make.music.beat.util.database.LmpRoomDatabase
import rr.StorageRepository
import tr.StorageDatabase
import di.ModuleBase
import app.storage.PackFileStore
import academy4.AcademyMidiStore
import academy.levels2.AcademyLevelsPairUseCase
import academy.levels2.UpdateAcademyAccuracyUseCase
import academy.levels2.SamplePackSparkleEligibilityUseCase
import app.academy.features.AcademyDataProvider
import app.academy.features.AcademyFeatureRepository
import app.lorritor.SamplePackUseCase

internal object AcademyStorageModule : ModuleBase() {
    private val storageModule = Kodein.Module("AcademyStorageModule") {
        // A singleton, so every lookup in this container gets the same StorageDatabase.
        bind<SamplePackSource>() with singleton {
            val database = instance<LmpRoomDatabase>()
            val dao = instance<AcademyLevelDao>()

            StorageDatabase(database, dao)
        }

        bind<PackFileStore>() with provider {
            val context = instance<Context>()
            // The directory is looked up by this exact tag, so a File must be bound under it or
            // the lookup fails.
            val directory = instance<File>(tag = "pads.loops.dj.make.music.beat.WORKING_SPACE")

            AcademyMidiStore(
                context,
                directory,
            )
        }

        bind<UpdateAcademyAccuracyUseCase>() with provider {
            val db = instance<LmpRoomDatabase>()
            UpdateAcademyAccuracyUseCase(db)
        }

        // A request for AcademyProgressUseCase gets an AcademyLevelsPairUseCase, fed by the
        // singleton pack source.
        bind<AcademyProgressUseCase>() with provider {
            val source = instance<SamplePackSource>()

            AcademyLevelsPairUseCase(source)
        }

        // The academy's remote feature settings, read through the app's feature provider.
        bind<AcademyDataProvider>() with singleton { AcademyFeatureRepository(instance()) }

        // Whether a pack's academy uses the pads variant of its lessons.
        bind<SamplePackUseCase>() with provider { SamplePackSparkleEligibilityUseCase(instance(), instance()) }

        bind<StorageRepository>() with provider {
            StorageRepository()
        }
    }

    override val module: Kodein.Module get() = storageModule
}
