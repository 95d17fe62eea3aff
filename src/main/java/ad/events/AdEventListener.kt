/*
 * Turns ad lifecycle callbacks into analytics events and hands each one to the injected
 * EventLogger. Every callback first calls the AdvtListener superclass. It then builds a generic
 * CommonAdEvent named from the ad type and the callback, a UnifiedAdEvent chosen by ad type, or
 * both. All events end in dispatch, which passes only the event's name and params to the logger.
 */
package ad.events

import ads.Advt
import ads.AdvtError
import ads.AdvtFailure
import ads.AdvtListener
import ads.AdvtType

internal class AdEventListener(private val advtLogger: EventLogger) : AdvtListener() {

    override fun onAdClicked(advt: Advt) {
        super.onAdClicked(advt)
        emitEvent(advt, CommonAdEvent.EventType.CLICKED)
    }

    override fun onAdClosed(advt: Advt) {
        super.onAdClosed(advt)
        emitEvent(advt, CommonAdEvent.EventType.CLOSED)
    }

    /**
     * Every load failure logs the generic event with the error message, but only AdvtFailure
     * errors also log the type-specific fail event.
     */
    override fun onAdFailedToLoad(advt: Advt, error: AdvtError) {
        super.onAdFailedToLoad(advt, error)
        emitEvent(advt, CommonAdEvent.EventType.FAILED_TO_LOAD, error)
        if (error is AdvtFailure) {
            emitFailEvent(advt, error)
        }
    }

    /**
     * Unlike load failures, every show failure produces both the generic event and the
     * type-specific fail event.
     */
    override fun onAdFailedToShow(advt: Advt, error: AdvtError) {
        super.onAdFailedToShow(advt, error)
        emitEvent(advt, CommonAdEvent.EventType.FAILED_TO_SHOW, error)
        emitFailEvent(advt, error)
    }

    override fun onAdLoaded(advt: Advt) {
        super.onAdLoaded(advt)
        emitEvent(advt, CommonAdEvent.EventType.LOADED)
    }

    /**
     * Opening logs two events in this order: the generic OPENED event, then the per-type show
     * event with the ad id as placement.
     */
    override fun onAdOpened(advt: Advt) {
        super.onAdOpened(advt)
        emitEvent(advt, CommonAdEvent.EventType.OPENED)
        emitShowEvent(advt)
    }

    override fun onAdRequest(advt: Advt) {
        super.onAdRequest(advt)
        emitRequestEvent(advt)
    }

    override fun onAdStart(advt: Advt) {
        super.onAdStart(advt)
        emitStartEvent(advt)
    }

    /**
     * The when has no else branch, so each AdvtType value must map to a fail event here; the error
     * message becomes the fail_reason parameter.
     */
    private fun emitFailEvent(advt: Advt, error: AdvtError) {
        val reason = error.message
        val event = when (advt.type) {
            AdvtType.BANNER -> UnifiedAdEvent.BannerFailEvent(reason)
            AdvtType.INTERSTITIAL -> UnifiedAdEvent.InterstitialFailEvent(reason)
            AdvtType.REWARDED_VIDEO -> UnifiedAdEvent.RewardedFailEvent(reason)
        }
        dispatch(event)
    }

    private fun emitShowEvent(advt: Advt) {
        val placement = advt.id
        val event = when (advt.type) {
            AdvtType.BANNER -> UnifiedAdEvent.BannerShowEvent(placement)
            AdvtType.INTERSTITIAL -> UnifiedAdEvent.InterstitialShowEvent(placement)
            AdvtType.REWARDED_VIDEO -> UnifiedAdEvent.RewardedShowEvent(placement)
        }
        dispatch(event)
    }

    private fun emitRequestEvent(advt: Advt) {
        dispatch(UnifiedAdEvent.AdRequestEvent(advt))
    }

    /**
     * Banners have no start event: the BANNER branch returns before dispatch, so only interstitial
     * and rewarded ads log one.
     */
    private fun emitStartEvent(advt: Advt) {
        val placement = advt.id
        val event = when (advt.type) {
            AdvtType.BANNER -> return
            AdvtType.INTERSTITIAL -> UnifiedAdEvent.InterstitialStartEvent(placement)
            AdvtType.REWARDED_VIDEO -> UnifiedAdEvent.RewardedStartEvent(placement)
        }
        dispatch(event)
    }

    private fun emitEvent(
        advt: Advt,
        eventType: CommonAdEvent.EventType,
        error: AdvtError? = null
    ) {
        dispatch(CommonAdEvent(advt.type, eventType, error))
    }

    /**
     * This is the only path to the logger; only the event's name and params are passed on.
     */
    private fun dispatch(event: AdEvent) {
        with(event) {
            advtLogger.log(eventName, params)
        }
    }
}
