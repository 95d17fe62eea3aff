package promo.intercept

import app.promo4.PromoAction
import app.promo4.PromoTracker
import config.MelroTec

/**
 * Lets the app take over a promo's actions (a custom or interstitial campaign shown by the app's
 * own UI). [handleAction] answers whether the action was consumed; an action that is not consumed
 * goes on to the promo's default handling.
 */
abstract class PromoInterceptor {

    abstract fun handleAction(
        promoAction: PromoAction,
        melroTec: MelroTec,
        flowController: FlowController
    ): ActionResult

    fun intercept(promoAction: PromoAction, melroTec: MelroTec, flowController: FlowController): ActionResult =
        handleAction(promoAction, melroTec, flowController)

    enum class ActionResult(val handled: Boolean) {
        ACTION_CONSUMED(true),
        ACTION_NOT_CONSUMED(false)
    }

    /**
     * What an interceptor that shows the promo itself reports back: each call is dispatched to the
     * promo's listeners as the matching promo action. While paused, reports are held back.
     */
    class FlowController(
        val melroTec: MelroTec,
        private val promoActionListener: PromoTracker
    ) {
        var isPaused: Boolean = false
            private set

        fun pause() {
            isPaused = true
        }

        fun resume() {
            isPaused = false
        }

        fun onImpression() = report { promoActionListener.reportPrecache(melroTec) }

        fun onClicked() = report { promoActionListener.reportClicked(melroTec) }

        fun onClosed() = report { promoActionListener.reportClosed(melroTec) }

        fun onFailed() = report { promoActionListener.reportFailedToShow(melroTec) }

        /** Ends the promo's showing, whether or not its reports are held back. */
        fun close() = promoActionListener.reportClosed(melroTec)

        private fun report(action: () -> Unit) {
            if (!isPaused) action()
        }
    }
}
