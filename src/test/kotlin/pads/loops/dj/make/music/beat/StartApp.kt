package pads.loops.dj.make.music.beat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import contentserver.ContentServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app under Robolectric, its host here. It starts the
 * launcher activity of the manifest, lets the main looper run, prints what is showing and saves a
 * PNG of the window to target/start.png. The config service and the content host are served on this
 * machine from src/test/resources; with -Dstart.consent=accept the user's tap accepts the consent
 * prompt of a first start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @get:Rule
    val config = LocalConfig("src/test/resources/start")

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(FragmentActivity::class.java)
        val content = ContentServer(File("src/test/resources/content")).start()
        System.setProperty("content.url", content.url)
        val controller = Robolectric.buildActivity(activityClass, Intent(launch)).setup()
        val activity = controller.get()
        val seconds = System.getProperty("start.seconds", "5").toLong()
        repeat(seconds.toInt() * 10) {
            Thread.sleep(100)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val consent = activity.supportFragmentManager.findFragmentByTag("al_gdpr_consent_dialog")
            if (System.getProperty("start.consent") == "accept" && consent?.view != null) {
                consent.requireView().findViewById<android.view.View>(R.id.al_gdpr_btn_accept)!!.performClick()
            }
        }
        content.stop()
        println("Application: ${app.javaClass.name}, Kodein bindings: ${app.kodein.container.tree.bindings.size}")
        println("Activity: ${activity.javaClass.name}")
        activity.supportFragmentManager.fragments.forEach { printFragment(it, "  ") }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window saved to ${png.absolutePath}")
    }

    private fun printFragment(fragment: androidx.fragment.app.Fragment, indent: String) {
        println("${indent}Fragment: ${fragment.javaClass.name}${if (fragment.isVisible) "" else " (hidden)"}")
        fragment.childFragmentManager.fragments.forEach { printFragment(it, "$indent  ") }
    }
}
