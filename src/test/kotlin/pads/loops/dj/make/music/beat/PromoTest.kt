/*
 * Checks the promo campaigns under Robolectric, with the config read from
 * src/test/resources/promo. Most tests start on the dashboard and switch tabs or tap packs to fire
 * placements. Activities that a campaign starts for a result are built by hand from the recorded
 * intent, and their result is fed back to MainActivity. The analytics are checked in two places:
 * the in-house collector, which is a class rule shared by all tests, and AppEventsLogger's logged
 * events, which are counted before and after an action.
 */
package pads.loops.dj.make.music.beat

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.applovin.mediation.ads.MaxRewardedAd
import com.dradario.custompromos.promos.activities.BannerActivity
import com.dradario.custompromos.promos.activities.HtmlActivity
import com.facebook.appevents.AppEventsLogger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment
import pads.loops.dj.make.music.beat.presentation.main.MainActivity

/** The promo campaigns from the start, with the config served from src/test/resources/promo. */
@RunWith(RobolectricTestRunner::class)
class PromoTest {

    /**
     * Each test gets its own config rule, which serves the promo campaigns.
     */
    @get:Rule
    val config = LocalConfig("src/test/resources/promo")
    @get:Rule
    val content = LocalContent("src/test/resources/content")

    companion object {
        // This is a class rule, so one collector receives the events of every test in the class;
        // lookups take the last matching event.
        @get:ClassRule
        @JvmStatic
        val inhouse = InhouseCollector()
    }

    /**
     * The cast fails the test if the latest dialog is not an AppCompat AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** A store app on the device, which opens https links. */
    private fun MainActivity.installAStore() = shadowOf(packageManager).run {
        // Registers a store activity with the shadow package manager.
        val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
        addActivityIfNotPresent(store)
        // A VIEW intent for an https link now resolves to this activity. This lets the app start
        // the link, where it otherwise would find no handler.
        addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    }

    /** The links the app started since the last look. */
    private fun MainActivity.startedLinks() = generateSequence { shadowOf(application).nextStartedActivity }.mapNotNull { it.dataString }.toList()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBannerTapOpensItsStoreLinkAndItsEventsCarryTheEventThatShowedIt() {
        val activity = startOnTheDashboard()
        activity.installAStore()
        activity.tapTab(R.id.tab_packs)
        // Robolectric records the promo start but does not launch it. Its intent is reused to
        // build the banner activity.
        val shown = shadowOf(activity).nextStartedActivityForResult
        val banner = Robolectric.buildActivity(BannerActivity::class.java, shown.intent).setup().get()
        banner.window.decorView.screenshot("promo-banner")
        banner.findViewById<View>(R.id.promoBannerImage)!!.performClick()
        // startedLinks drains the queue of started activities, so exactly one link was started
        // since the last look.
        assertEquals(listOf("https://play.google.com/store/apps/details?id=com.dradario.guitar"), activity.startedLinks())
        // Hands the banner's result code and intent back to MainActivity, as the system would when
        // the banner finishes.
        shadowOf(activity).receiveResult(shown.intent, shadowOf(banner).resultCode, shadowOf(banner).resultIntent)
        ShadowLooper.idleMainLooper()

        // The collector gets events in the order sent: the impression before this click is this banner's.
        val sent = inhouse.collector.awaitReceived { r -> r.any { it.body.contains("\"PROMO_CLICKED\"") } }.map { JSONObject(it.body) }
        // The collector keeps events in the order they were sent. With [IMPRESSION a, IMPRESSION
        // b, CLICKED], clicked is 2, and the impression found below is b, the last one before the
        // click.
        val clicked = sent.indexOfLast { it.getString("event") == "PROMO_CLICKED" }
        val impression = sent.subList(0, clicked).last { it.getString("event") == "PROMO_IMPRESSION" }
        for (event in listOf(impression, sent[clicked])) {
            val params = event.getJSONObject("params")
            // optString returns an empty string for a missing key, so a missing parameter fails
            // the comparison rather than throwing.
            assertEquals(listOf("tab_packs", "tab_packs", "1"), listOf("placement_slug", "event_name", "event_number").map { params.optString(it) })
        }
    }

    @Test
    fun theBannerCampaignShowsAtItsPlacementWithinItsLimitAndItsCloseReachesTheAnalytics() {
        val activity = startOnTheDashboard()
        activity.tapTab(R.id.tab_packs)
        val shown = shadowOf(activity).nextStartedActivityForResult
        // The campaign for the "tab_packs" placement opens the banner activity for a result, with
        // the image URL as an extra.
        assertEquals(BannerActivity::class.java.name, shown.intent.component?.className)
        assertEquals("https://promo.example/banner.png", shown.intent.getStringExtra("imageUrl"))

        // The user closes the banner: its result goes back to the activity, and on to the engine.
        activity.installAStore()
        val banner = Robolectric.buildActivity(BannerActivity::class.java, shown.intent).setup().get()
        banner.findViewById<View>(R.id.promoBannerClose)!!.performClick()
        assertEquals(emptyList<String>(), activity.startedLinks())
        val closedBefore = AppEventsLogger.getLoggedEvents().count { it.first == "PROMO_CLOSED" }
        shadowOf(activity).receiveResult(shown.intent, shadowOf(banner).resultCode, shadowOf(banner).resultIntent)
        ShadowLooper.idleMainLooper()
        // Receiving the close result logs exactly one more PROMO_CLOSED event.
        assertEquals(closedBefore + 1, AppEventsLogger.getLoggedEvents().count { it.first == "PROMO_CLOSED" })

        // Its limit is one impression: the next "tab_packs" shows nothing.
        activity.tapTab(R.id.tab_more)
        activity.tapTab(R.id.tab_packs)
        // Leaving the tab and coming back fires the placement again. The drained queue must hold
        // no banner activity, because the limit was used up.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivityForResult }.none { it.intent.component?.className == BannerActivity::class.java.name })
        assertEquals("en", config.server.requests.first().first)
    }

    @Test
    fun theHtmlCampaignShowsOnTheSecondMoreTabAndItsCloseReachesTheAnalytics() {
        val activity = startOnTheDashboard()
        // The More tab's alert and the My Music tab's rate-us popup come first; each is closed.
        for (tab in listOf(R.id.tab_more, R.id.tab_my_music)) {
            activity.tapTab(tab)
            // The negative button dismisses each dialog so that it does not block the next
            // placement.
            latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            settleConfig()
        }
        activity.tapTab(R.id.tab_more)
        // Drains every activity started for a result and keeps the last HtmlActivity; last throws,
        // failing the test, if none was started.
        val shown = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .last { it.intent.component?.className == HtmlActivity::class.java.name }

        val page = Robolectric.buildActivity(HtmlActivity::class.java, shown.intent).setup().get()
        page.findViewById<View>(R.id.promoHtmlClose)!!.performClick()
        val closedBefore = AppEventsLogger.getLoggedEvents().count { it.first == "PROMO_CLOSED" }
        shadowOf(activity).receiveResult(shown.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals(closedBefore + 1, AppEventsLogger.getLoggedEvents().count { it.first == "PROMO_CLOSED" })
    }

    @Test
    fun thePromoImpressionCarriesTheCampaignsSlug() {
        val activity = startOnTheDashboard()
        activity.tapTab(R.id.tab_packs)
        val sent = inhouse.collector.awaitReceived { r -> r.any { it.body.contains("\"PROMO_IMPRESSION\"") } }.map { JSONObject(it.body) }
        // The match is narrowed to the "tab_packs" placement, since the shared collector may hold
        // impressions from other placements and other tests.
        val impression = sent.last { it.getString("event") == "PROMO_IMPRESSION" && it.getJSONObject("params").optString("placement_slug") == "tab_packs" }
        assertEquals("pack_banner", impression.getJSONObject("params").optString("campaign_slug"))
    }

    @Test
    fun theSystemAlertCampaignShowsItsCreativesTextsInTheirPlaces() {
        val activity = startOnTheDashboard()
        activity.tapTab(R.id.tab_more)
        val alert = latestDialog()
        assertTrue(alert.isShowing)
        // AppCompat's alert dialog shows its title in the view with id alertTitle.
        assertEquals("Try Guitar", alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Play chords on a real guitar", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Get it", alert.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Later", alert.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
    }

    @Test
    fun backOnTheMainScreenOpensTheExitDialogAndItsYesLeavesTheApp() {
        // The activity is built directly, without the splash or onboarding.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        // The dialog shows once the exit_dialog feature is read.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, dialog.isShowing)
        assertEquals("More apps", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        // The app must not finish before the user confirms.
        assertEquals(false, activity.isFinishing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aLockedPackTapOffersTheRewardedPromoAgainAfterTheFirstAndRateUsStillShows() {
        val activity = startOnTheDashboard()
        // The campaign's "rewarded_pack_tapped" offers the pack; the user closes the offer.
        activity.tapPack(1)
        val first = latestDialog()
        assertEquals("Night Drive", first.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Back on the dialog closes the offer without accepting it.
        @Suppress("DEPRECATION") first.onBackPressed()
        settleConfig()

        // A second tap offers it again; this time the watched video unlocks and opens it.
        activity.tapPack(1)
        val second = latestDialog()
        // A new dialog instance shows that the offer was built again, not that the first one was
        // reshown.
        assertNotSame(first, second)
        assertTrue(second.isShowing)
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { MaxRewardedAd.getShowing() != null }
        // Completing the video stands for the user watching the ad to its end.
        MaxRewardedAd.getShowing()!!.completeVideo()
        waitFor { activity.shown() is PadsFragment && activity.shown()!!.isResumed }
        // The pads that open belong to the pack just unlocked.
        assertEquals("night_drive", (activity.shown() as PadsFragment).viewModel.navigationArgument.packId)

        // Back on the tabs, the rate-us campaign's event still shows its popup.
        activity.shown()!!.requireView().findViewById<View>(R.id.ivBack)!!.performClick()
        waitFor { activity.shown() is TabsFragment && activity.shown()!!.isResumed }
        activity.tapTab(R.id.tab_my_music)
        assertTrue(latestDialog().isShowing)
        assertEquals("Like", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }
}
