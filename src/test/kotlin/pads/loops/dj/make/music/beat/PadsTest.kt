package pads.loops.dj.make.music.beat

import analytics.Analyst
import analytics5.AnalyticsForwarder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.di2.MyMusicModule
import app.priverix.RecordsViewModelHelper
import org.kodein.di.generic.on
import org.kodein.di.generic.singleton
import academy2.PadsViewModel
import androidx.test.core.app.ApplicationProvider
import app.content.local.PackRepository
import app.content.model.CategoryList
import app.content.provider.PromoUrlRepository
import app.content.remote.ContentRepository
import app.di4.PadsModule2
import app.loop.PadState
import app.loop.PadTouch
import app.pack.loader.CategoriesNotEmptyUseCase
import app.packs.sync.PackSyncRepository
import app.puredata.PdInitializer
import app.recording.ConvertRecording
import app.recording.CreateRecording
import app.recording.LoadRecordings
import app.storage.PackStorage
import billing.usecase.IsPremiumUseCase
import com.google.gson.GsonBuilder
import config.features.FeatureProvider
import feed.ContentLoaders
import io.reactivex.Maybe
import io.reactivex.Observable
import app.pack.store.PackStore
import purchase.PurchaseResult
import purchase.PurchaseSource
import io.reactivex.Single
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.puredata.core.PdBase
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import pads.loops.dj.make.music.beat.util.content.data.gson.CategoriesResponseDeserializer

/**
 * The pads screen's jobs over the app's Kodein with the audio and pads modules. AppModule and
 * ContentModule are not in the build yet, so the few bindings of theirs that these jobs use are
 * given here as those modules declare them, with the content read from the local content server.
 */
@RunWith(RobolectricTestRunner::class)
class PadsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    @get:Rule
    val content = LocalContent("src/test/resources/content")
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
            extend(app.kodein, allowOverride = true, copy = Copy.All)
            import(PadsModule2.module)
            // A free user: the store reports no premium.
            bind<IsPremiumUseCase>(overrides = true) with provider { IsPremiumUseCase(freeUser) }
            bind<FeatureProvider>(overrides = true) with provider { noConfig }
            bind<PadsNavigationArgument>() with provider { PadsNavigationArgument(packId, PadsScreenSource.MY_MUSIC, 16, 4) }
        }
    }

    @Before
    fun syncContent() {
        val local = kodein.direct.instance<PackRepository>()
        val loaders = kodein.direct.instance<ContentLoaders>()
        PackSyncRepository(ContentRepository(loaders.playlists), local, CategoriesNotEmptyUseCase(local), PromoUrlRepository(noConfig), kodein.direct.instance<PackStorage>())
            .sync().blockingAwait()
    }

    private fun eventually(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(condition())
    }

    @Test
    fun aPadAndALoopOfTheOpenedPackReachPdAndThePackHeadsTheRecentPacks() {
        val viewModel = kodein.direct.instance<PadsViewModel>()
        assertTrue(viewModel.premiumFlow.filter { it }.timeout(30, TimeUnit.SECONDS).blockingFirst())

        viewModel.padEventConsumer.accept(PadTouch(2, PadState.TOUCHED))
        eventually { 3 in PdBase.getPlayedSamples() }

        viewModel.loopsViewModelHelpers.getValue(PadsGroup.BEAT).beatsSubject.accept(0)
        eventually { PdBase.getPlayingLoops()[0] == 1f }
        // The opened pack heads My Music's recent packs.
        val recent = kodein.direct.instance<app.jalvarix.JalvaRixRepository>().getJalvaRix()
        eventually { recent.blockingFirst().firstOrNull() == "first_steps" }
    }

    @Test
    fun aLockedPackStaysSilentForAFreeUser() {
        packId = "night_drive"
        val viewModel = kodein.direct.instance<PadsViewModel>()
        viewModel.packs.blockingGet()
        assertFalse(viewModel.premiumFlow.blockingFirst())
        eventually { viewModel.premiumSubject.value == false }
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
        // analyst stands for the activity's analytics).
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
        // Shared through the app's FileProvider: the chooser carries the recording's content URI.
        forgetFileProviderRoots()
        records.shareRequests.accept(saved)
        eventually { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        val chooser = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        val uri = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
            .getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        assertEquals("pads.loops.dj.make.music.beat.provider", uri.authority)
        assertEquals(File(saved.filePath).length().toInt(), app.contentResolver.openInputStream(uri)!!.readBytes().size)
        records.deleteRequests.accept(saved)
        eventually { records.loadRecordings().blockingFirst().isEmpty() && !File(saved.filePath).exists() }
    }
}
