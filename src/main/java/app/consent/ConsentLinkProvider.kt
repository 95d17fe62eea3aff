package app.consent

interface ConsentLinkProvider {
    /**
     * This is a read-only property, so implementers may compute it on each access.
     */
    val privacyLink: String
}
