// Stand-in for the in-house tracking SDK's entry point (app.trackingsdk): one client per process.
package app.trackingsdk

object AnalyticsSdk {
    private val client = AnalyticsClient()

    fun instance(): AnalyticsClient = client
}
