/*
 * Immutable value holding an enabled flag and six text fields for an offer.
 */
package pads.loops.dj.make.music.beat.common.entity

data class SpecialOfferData(
	val enabled: Boolean,
	val title: String,
	val subTitle: String,
	val buttonText: String,
	val rawPriceText: String,
	val priceText: String,
	val policyText: String,
)
