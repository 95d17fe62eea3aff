/*
 * Callbacks from ConsentController for each consent value, flow completion and reset.
 */
package app.gdpr

interface ConsentListener {

    fun onAdvertisingChanged(enabled: Boolean)

    fun onAnalyticsChanged(enabled: Boolean)

    fun onCompleted(completed: Boolean)

    fun onReset()

}
