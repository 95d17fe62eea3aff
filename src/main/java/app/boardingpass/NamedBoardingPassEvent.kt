/*
 * Named event whose toString reports the name and purchase flag under the BoardingPassEvent label.
 */
package app.boardingpass

data class NamedBoardingPassEvent(val name: String, val withPurchase: Boolean) : BoardingPassEvent() {

    override fun toString(): String = "BoardingPassEvent(name=$name, withPurchase=$withPurchase)"
}
