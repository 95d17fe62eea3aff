package pads.loops.dj.make.music.beat

import app.dashboard.DashboardModule
import app.pack.store.PackStore
import app.packs.sync.PackSyncer
import billing.usecase.IsPremiumUseCase
import categories.CategoryPacksUseCase
import com.jakewharton.rxrelay2.BehaviorRelay
import config.features.FeatureProvider
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import org.junit.Assert.assertEquals
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import packs.PackStorage
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import purchase.PurchaseResult
import purchase.PurchaseSource
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.download.VideoPlayer
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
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
import app.startup2.OnboardingCompletionSaver
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowStatFs
import pads.loops.dj.make.music.beat.feature.dashboard.presentation.DashboardFragment
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment

/**
 * The pack preview over the local content server, through the app's ExoPlayer module and the preview
 * presenter as the app binds them.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = ContentServer(File(javaClass.getResource("/content/catalogue.json")!!.toURI()).parentFile).start()

    private val kodein = app.kodein

    @get:Rule
    val config = LocalConfig("src/test/resources/start")

    @After
    fun stopServer() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aTappedFreePackIsDownloadedUnpackedAndOpensOnItsPads() {
        System.setProperty("content.url", server.url)
        // Robolectric's disk reports no free space unless told: the unpacking checks it.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1024, 1024, 1024)
        OnboardingCompletionSaver(kodein.direct.instance(), kodein.direct.instance(tag = "app_version_code")).execute(Unit).blockingAwait()
        val activity = startThroughTheSplash()
        fun shown() = activity.shown()
        // The config's start-up pack (first_steps too) opens on its pads over the tabs: back to the tabs,
        // and its unpacked files are dropped so that the tap has to fetch them again.
        waitFor { shown() is PadsFragment && shown()!!.isResumed }
        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor { shown() is TabsFragment && shown()!!.isResumed }
        val storage = kodein.direct.instance<app.storage.PackStorage>()
        val packDir = File(storage.getPackDirectory(SamplePack("first_steps")))
        assertTrue(packDir.deleteRecursively() && File(packDir.path + ".zip").delete())
        val dashboard = shown()!!.childFragmentManager.fragments.single { it is DashboardFragment } as DashboardFragment
        val synced = kodein.direct.on(activity).instance<PackSyncer>().sync().test()
        waitFor { synced.completions() > 0 }

        // The first pack of the first category (Hip Hop) is first_steps.
        waitFor { packCells(dashboard.requireView()).isNotEmpty() }
        packCells(dashboard.requireView()).first().performClick()
        waitFor { shown() is PadsFragment && shown()!!.isResumed }
        assertTrue("${shown()}", shown() is PadsFragment && shown()!!.isResumed)
        val ogg = File(packDir, "ogg")
        assertEquals(setOf("kick.ogg", "snare.ogg", "hat.ogg"), ogg.list()!!.toSet())
        System.clearProperty("content.url")
    }

    private fun packCells(view: android.view.View): List<android.view.View> = when (view) {
        is androidx.recyclerview.widget.RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }.flatMap {
            if (view.getChildViewHolder(it) is modules.PackViewHolder) listOf(it) else packCells(it)
        }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { packCells(view.getChildAt(it)) }
        else -> emptyList()
    }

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

    @Test
    fun theDashboardListsTheServedPacksWithTheirLockStatesAndACategoryOpens() {
        System.setProperty("content.url", server.url)
        val catalogue = Kodein {
            extend(app.kodein, allowOverride = true, copy = Copy.All)
            import(DashboardModule.module)
            bind<FeatureProvider>(overrides = true) with provider {
                object : FeatureProvider {
                    override fun <T : app.promos.Keyed> getFeature(featureName: String, clazz: Class<T>): Single<T> =
                        Single.error(IOException("no config service"))
                }
            }
            bind<BehaviorRelay<Set<String>>>(tag = "UnlockedLorriTorRelay") with singleton { BehaviorRelay.create<Set<String>>() }
            // A free user: the store reports no premium.
            bind<IsPremiumUseCase>(overrides = true) with provider {
                IsPremiumUseCase(object : PackStore {
                    override fun observeDownloading(): Observable<Boolean> = Observable.just(false)
                    override fun getPackName(productId: String): Maybe<String> = Maybe.empty()
                    override fun getPackProgress(productId: String): Maybe<Int> = Maybe.empty()
                    override fun updatePack(productId: String, source: PurchaseSource): Single<PurchaseResult> = Single.never()
                    override fun clear() = Unit
                })
            }
        }
        catalogue.direct.instance<PackSyncer>().sync().blockingAwait()

        // The locked pack stays locked until a reward unlocks it.
        val dashboard = catalogue.direct.instance<PackStorage>().execute(Unit)
        val lockStates = { dashboard.blockingFirst().flatMap { it.packs }.associate { it.samplePack.value to it.lockType } }
        assertEquals(listOf("Hip Hop", "House"), dashboard.blockingFirst().map { it.name })
        assertEquals(mapOf("first_steps" to PackLockType.UNLOCKED, "night_drive" to PackLockType.LOCKED), lockStates())
        catalogue.direct.instance<BehaviorRelay<Set<String>>>("UnlockedLorriTorRelay").accept(setOf("night_drive"))
        assertEquals(PackLockType.UNLOCKED, lockStates()["night_drive"])

        val house = catalogue.direct.instance<CategoryPacksUseCase>().getPacks("House").blockingFirst()
        assertEquals(listOf("night_drive"), house.map { it.samplePack.value })
        System.clearProperty("content.url")
    }
}
