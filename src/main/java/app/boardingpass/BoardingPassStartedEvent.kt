/*
 * Event signalling boarding start; the flag defaults to false when omitted.
 */
package app.boardingpass

class BoardingPassStartedEvent(
    val willBoardingBeShownMoreThanOnce: Boolean = false
) : BoardingPassEvent()
