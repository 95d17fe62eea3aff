/*
 * Lists three choices for when loading happens: immediately, on next activity creation, or
 * manually.
 */
package app.loading

enum class LoadTiming {
    IMMEDIATELY, ON_NEXT_ACTIVITY_CREATED, MANUAL
}
