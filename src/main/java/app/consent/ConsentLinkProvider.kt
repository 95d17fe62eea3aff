package app.consent

interface ConsentLinkProvider {
    /**
     * Implementers may compute it on each call.
     */
    fun getPrivacyLink(): String
}
