package app.gdpr

import app.consent.ConsentLinkProvider

internal class NullIdProvider : ConsentLinkProvider {

    override val privacyLink = "id_is_null"
}
