/*
 * ConsentController's link provider until init replaces it. It always returns the same fixed
 * string.
 */
package app.gdpr

import app.consent.ConsentLinkProvider

internal class NullIdProvider : ConsentLinkProvider {

    override fun getPrivacyLink() = "id_is_null"
}
