package pads.loops.dj.make.music.beat

import academy2.PadsViewModel
import academy5.AcademyStorageModule
import analytics.Analyst
import analytics5.AnalyticsForwarder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.di2.MyMusicModule
import app.priverix.RecordsViewModelHelper
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.content.local.PackRepository
import app.content.model.CategoryList
import app.content.provider.PromoUrlRepository
import app.content.remote.ContentRepository
import app.content.remote.ZipDownloader
import app.content.remote.ZipSource
import app.di3.RepositoryModule
import app.di4.PadsModule
import app.exoplayer.AudioModule
import app.jalvarix.JalvaRixRepository
import app.loop.PadState
import app.loop.PadTouch
import app.pack.loader.CategoriesNotEmptyUseCase
import app.pack.loader.HasCachedPacks
import app.pack.loader.LocalPackAvailability
import app.pack.loader.PackFilesRepository
import app.pack.loader.PlayPackUseCase
import app.pack.loader.SamplePackToPackUseCase
import app.packs.sync.PackSyncRepository
import app.puredata.PdInitializer
import app.recording.ConvertRecording
import app.recording.CreateRecording
import app.recording.LoadRecordings
import app.storage.PackStorage
import billing.usecase.IsPremiumUseCase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import config.features.FeatureProvider
import contentserver.ContentServer
import feed.ContentDownloader
import io.reactivex.Maybe
import io.reactivex.Observable
import app.pack.store.PackStore
import purchase.PurchaseResult
import purchase.PurchaseSource
import io.reactivex.Single
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import jalvarix.SaveRecentPackUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.puredata.core.PdBase
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import pads.loops.dj.make.music.beat.util.content.data.gson.CategoriesResponseDeserializer
import progress.ProgressValue

/**
 * The pads screen's jobs over the app's Kodein with the audio and pads modules. AppModule and
 * ContentModule are not in the build yet, so the few bindings of theirs that these jobs use are
 * given here as those modules declare them, with the content read from the local content server.
 */
@RunWith(RobolectricTestRunner::class)
class PadsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = ContentServer(File(javaClass.getResource("/content/catalogue.json")!!.toURI()).parentFile).start()
    private val noConfig = object : FeatureProvider {
        override fun <T : app.promos.Keyed> getFeature(featureName: String, clazz: Class<T>): Single<T> =
            Single.error(IOException("no config service"))
    }
    private val gson = GsonBuilder().registerTypeAdapter(CategoryList::class.java, CategoriesResponseDeserializer()).create()
    private var packId = "first_steps"
    private val freeUser = object : PackStore {
        override fun observeDownloading(): Observable<Boolean> = Observable.just(false)
        override fun getPackName(productId: String): Maybe<String> = Maybe.empty()
        override fun getPackProgress(productId: String): Maybe<Int> = Maybe.empty()
        override fun updatePack(productId: String, source: PurchaseSource): Single<PurchaseResult> = Single.never()
        override fun clear() = Unit
    }

    private val kodein by lazy {
        Kodein {
            extend(app.kodein, allowOverride = true)
            import(AudioModule.module)
            import(AcademyStorageModule.appModule)
            import(PadsModule.module)
            import(RepositoryModule.appModule)
            bind<File>(tag = "pads.loops.dj.make.music.beat.WORKING_SPACE") with singleton { File(app.filesDir, "working_space") }
            bind<ContentDownloader>() with singleton { ContentDownloader(gson, PromoUrlRepository(noConfig).getUrl(), instance("downloadProgress")) }
            bind<Relay<ProgressValue>>(tag = "downloadProgress") with singleton { PublishRelay.create<ProgressValue>() }
            bind<PackRepository>() with singleton { PackRepository(instance()) }
            bind<SamplePackToPackUseCase>() with provider { SamplePackToPackUseCase(instance()) }
            bind<SaveRecentPackUseCase>() with provider { SaveRecentPackUseCase(JalvaRixRepository(app, Gson())) }
            bind<ZipSource>() with singleton { ZipDownloader(instance<ContentDownloader>().queues) }
            bind<HasCachedPacks>() with provider { HasCachedPacks(instance()) }
            bind<LocalPackAvailability>() with provider { LocalPackAvailability(instance(), instance(), instance()) }
            bind<PackFilesRepository>() with provider { PackFilesRepository(instance(), instance(), instance(), instance()) }
            bind<PlayPackUseCase>() with provider {
                PlayPackUseCase(instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance())
            }
            // A free user: the store reports no premium.
            bind<IsPremiumUseCase>(overrides = true) with provider { IsPremiumUseCase(freeUser) }
            bind<FeatureProvider>() with provider { noConfig }
            bind<PadsNavigationArgument>() with provider { PadsNavigationArgument(packId, PadsScreenSource.MY_MUSIC, 16, 4) }
        }
    }

    @Before
    fun syncContent() {
        System.setProperty("content.url", server.url)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024)
        val local = kodein.direct.instance<PackRepository>()
        val loaders = kodein.direct.instance<ContentDownloader>()
        PackSyncRepository(ContentRepository(loaders.playlists), local, CategoriesNotEmptyUseCase(local), PromoUrlRepository(noConfig), kodein.direct.instance<PackStorage>())
            .sync().blockingAwait()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("content.url")
    }

    private fun eventually(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(condition())
    }

    @Test
    fun aPadAndALoopOfTheOpenedPackReachPd() {
        val viewModel = kodein.direct.instance<PadsViewModel>()
        assertTrue(viewModel.premiumFlow.filter { it }.timeout(30, TimeUnit.SECONDS).blockingFirst())

        viewModel.padEventConsumer.accept(PadTouch(2, PadState.TOUCHED))
        eventually { 3 in PdBase.getPlayedSamples() }

        viewModel.loopsViewModelHelpers.getValue(PadsGroup.BEAT).beatsSubject.accept(0)
        eventually { PdBase.getPlayingLoops()[0] == 1f }
    }

    @Test
    fun aLockedPackStaysSilentForAFreeUser() {
        packId = "night_drive"
        val viewModel = kodein.direct.instance<PadsViewModel>()
        viewModel.packs.blockingGet()
        assertFalse(viewModel.premiumFlow.blockingFirst())
        assertFalse(viewModel.premiumSubject.value!!)
    }

    @Test
    fun aRecordingIsSavedListedInMyMusicRenamedAndDeleted() {
        val pd = kodein.direct.instance<PdInitializer>()
        pd.start()
        assertTrue(pd.observeReady().blockingFirst())
        val pack = Pack(samplePack = SamplePack("first_steps"), title = "First Steps", genre = "Hip Hop")

        val recording = kodein.direct.instance<CreateRecording>().execute(pack)
        assertTrue(PdBase.isRecording())
        kodein.direct.instance<ConvertRecording>().execute(true).blockingAwait()

        // My Music's recordings, as its module binds them for a screen's lifecycle (the delayed
        // analyst stands for the activity's analytics, which AppModule's bindings build).
        val myMusic = Kodein {
            extend(kodein, allowOverride = true)
            import(MyMusicModule.definition)
            bind<Analyst>() with singleton { AnalyticsForwarder() }
        }
        val screen = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry(this)
        }
        val records = myMusic.on(screen).direct.instance<RecordsViewModelHelper>()
        val saved = records.loadRecordings().blockingFirst().single()
        assertEquals("First Steps", saved.title)
        assertTrue(saved.filePath.endsWith(".mp3") && File(saved.filePath).isFile)
        assertEquals(recording.filePath, saved.filePath)

        records.renameRequests.accept(saved.copy(title = "My Beat"))
        // The title is the stored key, so the renamed entry is stored beside the first.
        eventually { records.loadRecordings().blockingFirst().any { it.title == "My Beat" && it.filePath == saved.filePath } }
        records.deleteRequests.accept(saved)
        eventually { records.loadRecordings().blockingFirst().isEmpty() && !File(saved.filePath).exists() }
    }
}
