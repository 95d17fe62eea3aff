/*
 * Wires content, pack and recent-pack types into one Kodein module, so callers get them by type or
 * tag instead of building them. Downloading rests on a single ContentDownloader. Its playlists and
 * queues streams are exposed as their own bindings, it reads the "contentUrl" string, and it
 * reports through the shared "downloadProgress" relay. Singleton bindings hold one instance per
 * container, created on first request, while provider bindings build a fresh object each time.
 * Resolution is lazy, so a binding may depend on one declared further down.
 */
package app.content.di

import android.content.Context
import app.academy.AcademyPrefs
import app.content.local.PackRepository
import app.content.provider.PromoUrlSource
import app.content.provider.PromoUrlRepository
import app.content.remote.ContentRepository
import app.content.remote.ContentSource
import app.content.remote.ZipDownloader
import app.content.remote.ZipSource
import app.pack.loader.CategoriesNotEmptyUseCase
import app.pack.loader.HasCachedPacks
import app.pack.loader.LocalPackAvailability
import app.pack.loader.PackFilesRepository
import app.pack.loader.PackLoadUseCase
import app.pack.loader.PlayPackUseCase
import app.pack.loader.SamplePackToPackUseCase
import app.packs.sync.PackSyncRepository as DefaultPackSyncer
import app.packs.sync.PackSyncer
import app.jalvarix.JalvaRixRepository
import app.storage.PackFileStore
import app.storage.PackStorage
import feed.ContentDownloader
import feed.ContentLoaders
import app.content.api.ContentApi as PlaylistItem
import app.content.api.ZipApi as QueueItem
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import ui.handlers.GetPadsSizeUseCase as PackDataLoader
import ui.handlers.GetPadsGroupSizeUseCase as PackDataParser
import app.lorritor.SamplePackUseCase as PackFileSource
import progress.ProgressValue
import io.reactivex.Single as Single2
import jalvarix.LoadRecentPackUseCase
import jalvarix.JalvaRixUseCase
import jalvarix.SaveRecentPackUseCase
import jalvarix.AllaVikPackUseCase
import com.jakewharton.rxrelay2.PublishRelay as PublishStream
import com.jakewharton.rxrelay2.Relay as ValueStream

object ContentModule : ModuleBase() {
    override val module = Kodein.Module("contentModule") {
        // Because this is a singleton, the contentUrl provider is consulted only once, when the
        // downloader is first built.
        bind<ContentLoaders>() with singleton {
            ContentDownloader(instance(), instance("contentUrl"), instance("downloadProgress"))
        }
        // Both stream bindings read from the one ContentLoaders singleton, so every consumer of
        // playlists or queues shares the same downloader and progress relay.
        bind<Single2<PlaylistItem>>() with singleton {
            instance<ContentLoaders>().playlists
        }
        bind<Single2<QueueItem>>() with singleton {
            instance<ContentLoaders>().queues
        }
        // As a provider, this builds a new PromoUrlRepository per request, so each tagged string
        // below asks a fresh repository.
        bind<PromoUrlSource>() with provider { PromoUrlRepository(instance()) }
        // Consumers must ask with the "contentUrl" tag to get this Single rather than another
        // String binding; ContentDownloader above is one such consumer.
        bind<Single2<String>>("contentUrl") with provider { instance<PromoUrlSource>().getUrl() }
        bind<Single2<String>>("categorySegment") with provider { instance<PromoUrlSource>().getSegment() }
        bind<ContentSource>() with singleton {
            ContentRepository(instance())
        }

        bind<SamplePackToPackUseCase>() with provider { SamplePackToPackUseCase(instance()) }

        bind<PackRepository>() with singleton {
            PackRepository(instance())
        }

        bind<JalvaRixRepository>() with singleton {
            JalvaRixRepository(instance(), instance())
        }

        bind<JalvaRixUseCase>() with provider {
            JalvaRixUseCase(instance(), instance(), instance(), instance())
        }

        bind<LoadRecentPackUseCase>() with provider {
            LoadRecentPackUseCase(instance(), instance(), instance(), instance(),
                instance())
        }

        bind<SaveRecentPackUseCase>() with provider {
            SaveRecentPackUseCase(instance())
        }

        // As a singleton, every PackSyncer request gets the same DefaultPackSyncer instance.
        bind<PackSyncer>() with singleton {
            DefaultPackSyncer(instance(), instance(), instance(), instance(), instance())
        }

        bind<CategoriesNotEmptyUseCase>() with provider {
            CategoriesNotEmptyUseCase(instance())
        }

        bind<PackFilesRepository>() with provider {
            // Dependencies are resolved in this order before construction
            val packStorage: PackStorage = instance()
            val packFileStore: PackFileStore = instance()
            // ZipSource resolves to the ZipDownloader singleton bound further down, so every new
            // repository shares one downloader.
            val zipSource: ZipSource = instance()
            val packFileSource: PackFileSource = instance()
            // The constructor takes zipSource first, unlike the resolution order above, so keep
            // argument positions matched to the constructor when editing.
            PackFilesRepository(zipSource, packStorage, packFileStore, packFileSource)
        }

        bind<PlayPackUseCase>() with provider {
            // Each untyped instance() is resolved by its constructor parameter's type, so adding
            // or reordering parameters changes which bindings are looked up, and a type with no
            // binding fails at resolution.
            PlayPackUseCase(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                instance()
            )
        }

        bind<HasCachedPacks>() with provider {
            HasCachedPacks(instance())
        }

        // PublishRelay replays nothing, so a subscriber sees only progress emitted after it
        // subscribes, and a relay never sends error or completion. As a singleton, the downloader
        // and all observers share it.
        bind<ValueStream<ProgressValue>>("downloadProgress") with singleton {
            PublishStream.create<ProgressValue>()
        }

        bind<ZipSource>() with singleton {
            ZipDownloader(instance())
        }

        bind<AllaVikPackUseCase>() with provider {
            AllaVikPackUseCase(instance())
        }

        bind<LocalPackAvailability>() with provider {
            LocalPackAvailability(instance(), instance(), instance())
        }

        // As a provider, each request builds a new AcademyPrefs over its injected dependency.
        bind<AcademyPrefs>() with provider {
            AcademyPrefs(instance())
        }

        bind<PackLoadUseCase>() with provider {
            // Dependencies are resolved in this order before construction
            val packDataLoader: PackDataLoader = instance()
            val context: Context = instance()
            val packDataParser: PackDataParser = instance()
            // The parser is passed second although it is resolved third, because argument order
            // follows the constructor, not the resolution order.
            PackLoadUseCase(packDataLoader, packDataParser, context)
        }
    }
}
