/*
 * Robolectric tests that events reach every analytics sink: Firebase, Facebook, Amplitude,
 * AppsFlyer, the AnalyticsSdk tracker and an in-house HTTP collector. Each test records the sinks'
 * list sizes first and compares only what is added after that. The first test logs through an
 * Analyst from the Kodein container. The second starts MainActivity and polls until the session
 * events from its background flow arrive. The expected lists record which events each sink's
 * filter lets through.
 */
package analytics

import androidx.test.core.app.ApplicationProvider
import app.trackingsdk.AnalyticsSdk
import com.amplitude.api.Amplitude
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import pads.loops.dj.make.music.beat.LocalConfig
import pads.loops.dj.make.music.beat.InhouseCollector
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import pads.loops.dj.make.music.beat.App
import com.appsflyer.AppsFlyerLib
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import pads.loops.dj.make.music.beat.presentation.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    /** The config service and the consent service on this machine, for the start. */
    @get:Rule
    val config = LocalConfig("src/test/resources/start")

    /**
     * A class rule, so one collector serves every test in the class and its requests can include
     * events from other tests.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val inhouse = InhouseCollector()
    }

    @Test
    fun appEventReachesEverySinkThroughItsFilter() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // Resolved by tag from the app's container, so the events go through the app's own wiring.
        val analyst = app.kodein.direct.instance<Analyst>(tag = "SubscriptionPushAnalyst")

        val firebase = FirebaseAnalytics.getInstance(app)
        // The stand-ins keep every event of this process: read only what this test adds.
        val before = listOf(firebase.loggedEvents.size, AppEventsLogger.getLoggedEvents().size,
            Amplitude.getInstance().loggedEvents.size, AnalyticsSdk.instance().trackedEvents.size)

        // One event with params and one bare event; only session_start carries the source param
        // checked below.
        analyst.logEvent("session_start", mapOf("source" to "test"))
        analyst.logBareEvent("push_open")

        val names = listOf("session_start", "push_open")
        val fromFirebase = firebase.loggedEvents.drop(before[0])
        assertEquals(names, fromFirebase.map { it.first })
        assertEquals("test", fromFirebase[0].second!!.getString("source"))
        assertEquals(names, AppEventsLogger.getLoggedEvents().drop(before[1]).map { it.first })
        // Amplitude keeps only the events its AllowedEventFilter names.
        assertEquals(listOf("session_start"), Amplitude.getInstance().loggedEvents.drop(before[2]).map { it.eventType })
        assertEquals(names, AnalyticsSdk.instance().trackedEvents.drop(before[3]).map { it.name })
        // Waits until both named events have reached the collector, then keeps only those, because
        // its requests span the whole class.
        val received = inhouse.collector.awaitReceived { r -> r.count { JSONObject(it.body).getString("event") in names } == 2 }
            .filter { JSONObject(it.body).getString("event") in names }
        assertEquals(names, received.map { JSONObject(it.body).getString("event") })
        assertEquals("test", JSONObject(received[0].body).getJSONObject("params").getString("source"))
        // Every request must carry an x-signature header exactly 64 characters long; a missing
        // header throws on the !!.
        assertTrue(received.all { it.headers["x-signature"]!!.length == 64 })
    }

    @Test
    fun aStartLogsTheSessionEventsToEachSinkThroughItsFilter() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // The three start events; any other event the start logs is filtered out before comparing.
        val starts = setOf("session_start", "session_start_1", "day_1_session")
        // What each sink kept of the start events, from this test on.
        val sinks = listOf<() -> List<String>>(
            { FirebaseAnalytics.getInstance(app).loggedEvents.map { it.first } },
            { AppsFlyerLib.getInstance().loggedEvents.map { it.name } },
            { Amplitude.getInstance().loggedEvents.map { it.eventType } },
            { AppEventsLogger.getLoggedEvents().map { it.first } },
            { AnalyticsSdk.instance().trackedEvents.map { it.name } }
        )
        // Sizes taken before the activity starts, so earlier tests' events of the same names are
        // not counted.
        val before = sinks.map { it().size }

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Reads every sink again on each call, so the loop below sees events as they arrive.
        fun logged() = sinks.mapIndexed { i, sink -> sink().drop(before[i]).filter { it in starts } }
        // Firebase and AppsFlyer keep the session milestones and the day, Amplitude the session
        // starts; Facebook and the in-house endpoint all three.
        val expected = listOf(
            listOf("session_start_1", "day_1_session"),
            listOf("session_start_1", "day_1_session"),
            listOf("session_start", "session_start_1"),
            listOf("session_start", "session_start_1", "day_1_session"),
            listOf("session_start", "session_start_1", "day_1_session")
        )
        // The session events come from a background flow: wait for all of them.
        var tries = 0
        // At most 100 rounds of 40 ms, about four seconds. Each round idles the main looper so
        // that posted work runs. On timeout, the assertion below shows the difference.
        while (logged() != expected && tries++ < 100) {
            Thread.sleep(40)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(expected, logged())
    }
}
