package pads.loops.dj.make.music.beat

import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper
import promoserver.PromoConfigServer
import java.io.File

/** The promo config service on this machine, answering with a folder's config, for one test. */
class LocalConfig(folder: String) : ExternalResource() {

    val server = PromoConfigServer(File(folder))

    override fun before() {
        System.setProperty("config.url", server.start().url)
    }

    override fun after() {
        System.clearProperty("config.url")
        server.stop()
    }
}

/** Waits for the config to load and the engine's tasks to reach the main thread. */
fun settleConfig() = repeat(50) {
    Thread.sleep(40)
    ShadowLooper.idleMainLooper()
}

/**
 * FileProvider keeps its roots per authority in a static cache, made from the first test's
 * folders; Robolectric gives each test new ones, so a test that shares forgets the old roots.
 */
fun forgetFileProviderRoots() =
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()
