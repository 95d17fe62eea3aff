/*
 * Defines the two named onboarding events and picks the purchase or free one from a flag.
 */
package app.boardingpass

internal val purchaseEvent = NamedBoardingPassEvent("onboarding_boarding_pass", withPurchase = true)
internal val freeEvent = NamedBoardingPassEvent("onboarding_boarding_pass_free", withPurchase = false)

internal object BoardingPassEvents {
internal fun select(withPurchase: Boolean): BoardingPassEvent = if (withPurchase) purchaseEvent else freeEvent
}
