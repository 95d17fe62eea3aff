package app.content

import pads.loops.dj.make.music.beat.LocalContent
import androidx.test.core.app.ApplicationProvider
import app.audio.AudioEncoder
import app.audio.bridge.BassAudioBridge
import app.content.local.PackRepository
import app.content.model.CategoryList
import app.content.provider.PromoUrlRepository
import app.content.remote.ContentRepository
import app.content.remote.ZipDownloader
import app.pack.loader.CategoriesNotEmptyUseCase
import app.packs.sync.PackSyncRepository
import app.storage.OggPackStorage
import com.google.gson.GsonBuilder
import com.jakewharton.rxrelay2.PublishRelay
import config.features.FeatureProvider
import feed.ContentDownloader
import io.reactivex.Single
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.App
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.util.content.data.gson.CategoriesResponseDeserializer

/**
 * The content job over the local content server: the app's sync (PackSyncRepository) into its Room
 * database, and a pack's zip through ZipDownloader into OggPackStorage. ContentModule is not in the
 * build yet, so the chain is built here as ContentModule would bind it, with no config service.
 */
@RunWith(RobolectricTestRunner::class)
class ContentSyncTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    @get:Rule
    val content = LocalContent("src/test/resources/content")
    private val noConfig = object : FeatureProvider {
        override fun <T : app.promos.Keyed> getFeature(featureName: String, clazz: Class<T>): Single<T> =
            Single.error(IOException("no config service"))
    }
    private val urls = PromoUrlRepository(noConfig)
    private val gson = GsonBuilder().registerTypeAdapter(CategoryList::class.java, CategoriesResponseDeserializer()).create()
    private val loaders by lazy { ContentDownloader(gson, urls.getUrl(), PublishRelay.create()) }
    private val local by lazy { PackRepository(app.kodein.direct.instance()) }
    private val storage = OggPackStorage(app, BassAudioBridge(AudioEncoder()))

    private fun sync() = PackSyncRepository(ContentRepository(loaders.playlists), local, CategoriesNotEmptyUseCase(local), urls, storage).sync()

    private fun catalogue() = local.observeCategories().blockingFirst()
        .associate { category -> category.name to category.packs.map { it.samplePack.value to it.lockType } }

    @Test
    fun catalogueSyncsIntoRoom() {
        sync().blockingAwait()

        assertEquals(mapOf(
            "Hip Hop" to listOf("first_steps" to PackLockType.UNLOCKED, "night_drive" to PackLockType.LOCKED),
            "House" to listOf("night_drive" to PackLockType.LOCKED)
        ), catalogue())
    }

    @Test
    fun packZipDownloadsAndUnpacksIntoStorage() {
        sync().blockingAwait()
        val pack = local.observeCategories().blockingFirst().first().packs.first()

        val zip = ZipDownloader(loaders.queues).downloadZip(pack.packUrl).blockingGet()
        val files = storage.extractPack(pack.samplePack, zip, true)

        assertEquals(listOf("hat.ogg", "kick.ogg", "snare.ogg"), files.map { it.name }.sorted())
        assertEquals(File(storage.getPackDirectory(pack.samplePack), "ogg"), files.first().parentFile)
        assertEquals(File(javaClass.getResource("/content/kick.ogg")!!.toURI()).length(), files.single { it.name == "kick.ogg" }.length())
    }

    @Test
    fun withTheServerStoppedTheSyncFallsBackToTheCachedCatalogue() {
        sync().blockingAwait()
        val cached = catalogue()
        content.server.stop()

        sync().blockingAwait()

        assertEquals(cached, catalogue())
    }
}
