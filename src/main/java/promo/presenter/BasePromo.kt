/*
 * Base class for promos: it holds the config and campaign id and turns reported promo actions into
 * display decisions. Each notify method and attachToActivity reports through the intercepting
 * listener. That listener first forwards the action to actionListener, then offers it to the
 * interceptor. If the interceptor does not handle it, the activity-tracking listener handles open
 * actions: it shows the promo on the attached activity, or reports failure if that activity is
 * gone. attachToActivity has to run before an open action can reach show.
 */
package promo.presenter

import android.app.Activity
import androidx.annotation.CallSuper
import app.events2.EventTracker
import app.promo4.PromoAction
import app.promo4.PromoTracker
import app.promo5.isOpenAction
import app.utils.isTrue
import com.dradario.custompromos.promos.promo.PromoType
import java.lang.ref.WeakReference
import promo.config.PromoConfig
import promo.intercept.PromoInterceptor

abstract class BasePromo<out T : PromoConfig>(
    val config: T,
    val relatedCampaignId: String,
) {

    fun hasInterceptor(): Boolean = interceptor != null

    fun getPreCacheStep(): Int {
        return config.preCacheStep
    }

    fun getRules(): List<EventTracker> {
        return config.rules
    }

    fun getCampaignName(): String {
        return config.campaignName
    }

    fun getPromoType(): PromoType {
        return config.promoType
    }

    private val activityListener: ActivityTrackingListener = ActivityTrackingListener()
    private val promoListener: InterceptingActionListener = InterceptingActionListener()

    /**
     * Set this to let outside code take over actions before the default show path.
     */
    var interceptor: PromoInterceptor? = null

    @CallSuper
    fun notifyCanceled() {
        promoListener.reportCanceled(config)
    }

    @CallSuper
    fun notifyClicked() {
        promoListener.reportClicked(config)
    }

    @CallSuper
    fun notifyDismissed() {
        promoListener.reportClosed(config)
    }

    @CallSuper
    fun notifyFailed() {
        promoListener.reportFailedToShow(config)
    }

    @CallSuper
    fun notifyCompleted() {
        promoListener.reportPrecache(config)
    }

    abstract fun show(activity: Activity)

    @CallSuper
    fun attachToActivity(activity: Activity) {
        activityListener.setActivity(activity)
        promoListener.reportImpression(config)
    }

    /**
     * Receives every action first, whether or not the interceptor handles it.
     */
    var actionListener: PromoTracker? = null

    private inner class ActivityTrackingListener : PromoTracker() {
        private var activityRef: WeakReference<Activity>? = null

        override fun dispatch(promoAction: PromoAction, melroTec: PromoConfig) {
            if (promoAction.isOpenAction) {
                // If the activity reference was cleared or never set, the promo reports failure
                // instead of showing.
                activityRef?.get()?.let {
                    this@BasePromo.show(it)
                } ?: notifyFailed()
            }
        }

        fun setActivity(activity: Activity) {
            activityRef = WeakReference<Activity>(activity)
        }

    }

    private inner class InterceptingActionListener : PromoTracker() {
        override fun dispatch(
            promoAction: PromoAction,
            melroTec: PromoConfig,
        ) {
            actionListener?.dispatch(promoAction, melroTec)

            // With no interceptor set, result stays null.
            val result = interceptor?.intercept(
                promoAction,
                melroTec,
                PromoInterceptor.FlowController(melroTec, promoActionListener = this)
            )

            if (!result?.handled.isTrue) {
                activityListener.dispatch(promoAction, melroTec)
            }

        }
    }

}
