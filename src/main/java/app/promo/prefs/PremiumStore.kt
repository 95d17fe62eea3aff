/*
 * Exposes a premium expiration timestamp that can be read and written.
 */
package app.promo.prefs

interface PremiumStore {
    var premiumExpirationTimestamp: Long
}
