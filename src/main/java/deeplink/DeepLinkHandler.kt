/*
 * Turns an incoming Firebase dynamic link into a time-limited content unlock. handleIntent creates
 * the premium store and analytics helper and resolves the pending link. For a valid unlock link it
 * stores an expiry of now plus the link's duration, then tells the registered UnlockListener
 * whether the unlock is still active. addListener reports the current state at once, so
 * handleIntent must run first, because that is where preferences is initialised.
 */
package deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsHelper
import app.events.EventTracker
import app.events.IntentHandler
import app.events.UnlockListener
import app.promo.prefs.PremiumStore
import app.promo.prefs.PromoPreferences
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import java.util.concurrent.TimeUnit

class DeepLinkHandler(
        private val appContext: Context,
        private val logger: EventTracker
) : IntentHandler {

    private lateinit var preferences: PremiumStore
    private var listener: UnlockListener? = null
    private lateinit var analyticsHelper: AnalyticsHelper

    override fun addListener(listener: UnlockListener) {
        this.listener = listener
        listener.onContentUnlockChanged(preferences.isActive())
    }

    override fun handleIntent(intent: Intent) {
        preferences = PromoPreferences(appContext)
        analyticsHelper = AnalyticsHelper(logger)

        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                if (LinkValidator.isMissingParts(pendingDynamicLinkData?.link)) {
                    return@addOnSuccessListener
                }
                // isMissingParts returns true for a null link, and null link data gives a null
                // link, so the non-null assertion is reached only when the data is present.
                val linkId = LinkResolver.resolveLink(intent, pendingDynamicLinkData!!)
                val link = pendingDynamicLinkData.link.toString()
                if (!LinkValidator.isUnlockLink(pendingDynamicLinkData.link)) {
                    analyticsHelper.logResult(false, AnalyticsHelper.LinkInfo(linkId, link))
                    return@addOnSuccessListener
                }
                val durationInSeconds = parseDuration(pendingDynamicLinkData.link)
                // isUnlockLink has already checked that duration parses as a Long, so only its
                // sign matters here. With duration=3600 the expiry is 3,600,000 ms from now; 0 or
                // a negative value stores 0, which isActive reads as inactive.
                if (durationInSeconds > 0L) {
                    val timeInMillis = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(durationInSeconds)
                    preferences.saveExpiryTime(timeInMillis)
                    analyticsHelper.logResult(true, AnalyticsHelper.LinkInfo(linkId, link))
                } else {
                    preferences.saveExpiryTime(0L)
                }
                listener?.onContentUnlockChanged(preferences.isActive())
            }
    }

    private fun parseDuration(link: Uri?): Long {
        if (link == null) return 0L
        return link.getQueryParameter("duration")?.toLongOrNull() ?: 0L
    }

    private fun PremiumStore.isActive(): Boolean {
        return System.currentTimeMillis() <= this.premiumExpirationTimestamp
    }

    private fun PremiumStore.saveExpiryTime(timeInMillis: Long) {
        this.premiumExpirationTimestamp = timeInMillis
    }
}
