/*
 * Three offerwall screen sources, as a plain enum with no fields.
 */
package pads.loops.dj.make.music.beat.common.entity

enum class OfferwallScreenSource {
    ON_BOARDING, SPECIAL_OFFER, MULTI_SUBSCRIPTION_BANNER
}
