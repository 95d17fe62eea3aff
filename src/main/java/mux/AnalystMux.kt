package mux

import analytics.Analyst
import analytics5.AnalyticsForwarder

/**
 * The default way in for events logged before an analyst is attached: they are held, and go to the
 * analyst from [attach] on, in order.
 */
class AnalystMux : AnalyticsForwarder() {

    fun attach(analyst: Analyst) = setAnalyst(analyst)
}
