package rateus

/**
 * Told what happens on the rate-us prompts: the custom popup (shown, like, don't like) and the
 * native in-app review (shown, failed).
 */
interface RateUsListener {
    fun onRateUsPopupShown()

    fun onRateUsLikeTapped()

    fun onNativeRateUsShown()

    fun onNativeRateUsErrorShown()

    fun onRateUsDontLikeTapped()
}
