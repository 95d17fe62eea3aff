/*
 * Checks that a failed pack sync leaves the catalogue as the start synced it. The start syncs from
 * a local content server. The server is then stopped, and a second sync must leave the categories
 * unchanged. catalogue() flattens the repository into category name to (pack, lock type) pairs, so
 * one assertEquals compares the whole catalogue.
 */
package app.content

import androidx.test.core.app.ApplicationProvider
import app.content.local.PackRepository
import app.packs.sync.PackSyncer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.App
import pads.loops.dj.make.music.beat.LocalConfig
import pads.loops.dj.make.music.beat.LocalContent
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.startThroughTheSplash

/** The content sync that the start runs, into the app's Room database, and its offline fallback. */
@RunWith(RobolectricTestRunner::class)
class ContentSyncTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    @get:Rule
    val config = LocalConfig("src/test/resources/start")
    @get:Rule
    val content = LocalContent("src/test/resources/content", room = false)

    /**
     * Takes only the first emission; a pack in two categories, as night_drive is, appears under
     * each.
     */
    private fun catalogue() = app.kodein.direct.instance<PackRepository>().observeCategories().blockingFirst()
        .associate { category -> category.name to category.packs.map { it.samplePack.value to it.lockType } }

    @Test
    fun withTheServerStoppedTheSyncFallsBackToTheCatalogueTheStartSynced() {
        startThroughTheSplash()
        val synced = mapOf(
            "Hip Hop" to listOf("first_steps" to PackLockType.UNLOCKED, "night_drive" to PackLockType.LOCKED),
            "House" to listOf("night_drive" to PackLockType.LOCKED)
        )
        assertEquals(synced, catalogue())
        // With the server stopped, the next sync's fetch fails. blockingAwait rethrows any error
        // the sync completes with, so the sync must absorb the failure.
        content.server.stop()

        app.kodein.direct.instance<PackSyncer>().sync().blockingAwait()

        assertEquals(synced, catalogue())
    }
}
