/*
 * Three read-write integer counters for ad sessions, persisted by SessionStore.
 */
package ads.session

interface SessionStoreApi {
    var sessionNumber: Int

    var interstitialImpressionsCountInSession: Int

    var fullScreenAdImpressionsCount: Int
}
