package purchase

/**
 * Only FAKE suppresses the completed event. NOT_DETECTED is logged like LEGAL.
 */
enum class LegalityState {
    NOT_DETECTED,
    FAKE,
    LEGAL
}
