package rateus

/**
 * The rate-us popup: asks whether the user likes the app; [onClosed] runs when it goes away,
 * whichever answer was given.
 */
interface RateUsPopup {
    fun show(listener: RateUsListener, onClosed: () -> Unit)
}
