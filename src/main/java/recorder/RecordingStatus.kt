package recorder

/**
 * Whether a recording is being made.
 */
enum class RecordingStatus(val isActive: Boolean) {
    INACTIVE(false),
    ACTIVE(true)
}
