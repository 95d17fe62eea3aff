package com.dradario.support.analytics

/**
 * Receives the FAQ screen's events: the page shown, and the events the page itself reports.
 */
interface AnalyticsTracker {

    fun onFaqShown()

    fun onFaqEvent(name: String)
}
