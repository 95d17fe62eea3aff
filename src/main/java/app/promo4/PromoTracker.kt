/*
 * Turns each kind of promo report into a call to the subclass's dispatch, passing the matching
 * PromoAction. Subclasses decide where the events go.
 */
package app.promo4

import config.MelroTec

abstract class PromoTracker {

    fun reportCanceled(config: MelroTec) {
        dispatch(PromoAction.PROMO_CANCELED, config)
    }

    fun reportClicked(config: MelroTec) {
        dispatch(PromoAction.PROMO_CLICKED, config)
    }

    fun reportClosed(config: MelroTec) {
        dispatch(PromoAction.PROMO_CLOSED, config)
    }

    fun reportFailedToShow(config: MelroTec) {
        dispatch(PromoAction.PROMO_FAILED_TO_SHOW, config)
    }

    fun reportPrecache(config: MelroTec) {
        dispatch(PromoAction.PROMO_PRECACHE, config)
    }

    fun reportImpression(config: MelroTec) {
        dispatch(PromoAction.PROMO_IMPRESSION, config)
    }

    /**
     * Every report method ends up here, so a subclass handles all six actions in one place and
     * receives the config unchanged.
     */
    abstract fun dispatch(promoAction: PromoAction, melroTec: MelroTec)
}
