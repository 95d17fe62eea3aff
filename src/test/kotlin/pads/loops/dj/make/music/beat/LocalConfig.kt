package pads.loops.dj.make.music.beat

import android.content.Intent
import android.os.Environment
import app.attribution.ConversionDataListener
import app.gdpr.ConsentManager
import app.trackingsdk.LocalCollector
import com.dradario.gdpr.android.dialog.ConsentDialog
import consentserver.ConsentServer
import contentserver.ContentServer
import org.junit.rules.ExternalResource
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import promoserver.PromoConfigServer
import java.io.File
import pads.loops.dj.make.music.beat.feature.splash.presentation.SplashFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity

/**
 * The promo config service on this machine, answering with a folder's config, for one test; the
 * consent service answers from here too (a US user's prompt), so no start asks the outside one.
 */
class LocalConfig(folder: String) : ExternalResource() {

    val server = PromoConfigServer(File(folder))
    private val consent = ConsentServer()

    override fun before() {
        System.setProperty("config.url", server.start().url)
        System.setProperty("consent.url", consent.start().url + "?country=US")
    }

    override fun after() {
        System.clearProperty("config.url")
        System.clearProperty("consent.url")
        server.stop()
        consent.stop()
    }
}

/**
 * The content host on this machine, serving a folder's catalogue and packs, for one test; with
 * [room], the device has space for the packs it downloads.
 */
class LocalContent(folder: String, private val room: Boolean = true) : ExternalResource() {

    val server = ContentServer(File(folder))

    override fun before() {
        System.setProperty("content.url", server.start().url)
        // Robolectric's disk reports no free space until told otherwise: 4 MB here.
        if (room) ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024)
    }

    override fun after() {
        server.stop()
        System.clearProperty("content.url")
    }
}

/** The in-house analytics endpoint pointed at a collector on this machine, for a test class. */
class InhouseCollector : ExternalResource() {

    lateinit var collector: LocalCollector

    override fun before() {
        collector = LocalCollector()
        System.setProperty("inhouse.analytics.endpoint", collector.endpoint)
    }

    override fun after() {
        System.clearProperty("inhouse.analytics.endpoint")
        collector.stop()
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

/** Idles the main looper until the condition holds, for [millis] (20 s) at most. */
fun waitFor(millis: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
}

fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

/**
 * Starts the app from MainActivity: the splash asks for consent on a first start (accepted here),
 * the install's attribution answers organic, and the splash routes on.
 */
fun startThroughTheSplash(
    intent: Intent? = null,
    controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java, intent),
): MainActivity {
    val activity = controller.setup().get()
    // Only the first start of the install asks.
    if (!ConsentManager.isConsentFlowCompleted) {
        waitFor { activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") != null }
        (activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog") as ConsentDialog)
            .requireView().findViewById<android.view.View>(R.id.al_gdpr_btn_accept)!!.performClick()
    }
    (activity.application as KodeinAware).kodein.direct.on(activity).instance<ConversionDataListener>()
        .onConversionDataSuccess(mapOf("is_first_launch" to true, "af_status" to "Organic"))
    waitFor { activity.shown() !is SplashFragment && activity.shown()?.view != null }
    return activity
}
