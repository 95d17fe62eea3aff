package app.unlocker

/** Why a rewarded video could not unlock an item. */
enum class ErrorCode {
    NO_FILL,
    VIDEO_ERROR,
    NETWORK_ERROR
}
