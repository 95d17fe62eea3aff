/*
 * Holds the immutable text fields of one page, with raw and formatted price text kept separately.
 */
package pads.loops.dj.make.music.beat.common.entity

data class ObPage(
    val title: String,
    val description: String,
    val subTitle2: String,
    val switchText: String,
    val rawPriceText: String,
    val priceText: String,
    val policyText: String,
) {

}
