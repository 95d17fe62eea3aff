/*
 * Fans each ad event out to a set of listeners, first logging it through the base class. Because
 * the listeners are kept in a set, adding the same listener twice registers it once.
 */
package ads

class CompositeAdvtListener(): AdvtListener() {
    private val listeners = mutableSetOf<AdvtListener>()

    fun addListener(listener: AdvtListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdvtListener) {
        listeners.remove(listener)
    }

    override fun onAdClicked(advt: Advt) {
        // super runs first, so the composite's own log line, if enabled, comes before the
        // delegates' output.
        super.onAdClicked(advt)
        dispatch { it.onAdClicked(advt) }
    }


    override fun onAdRequest(advt: Advt) {
        super.onAdRequest(advt)
        dispatch { it.onAdRequest(advt) }
    }


    override fun onAdLoaded(advt: Advt) {
        super.onAdLoaded(advt)
        dispatch { it.onAdLoaded(advt) }
    }


    override fun onAdStart(advt: Advt) {
        super.onAdStart(advt)
        dispatch { it.onAdStart(advt) }
    }


    override fun onAdFailedToLoad(advt: Advt, error: AdvtError) {
        super.onAdFailedToLoad(advt, error)
        dispatch { it.onAdFailedToLoad(advt, error) }
    }


    override fun onAdFailedToShow(advt: Advt, error: AdvtError) {
        super.onAdFailedToShow(advt, error)
        dispatch { it.onAdFailedToShow(advt, error) }
    }


    override fun onAdOpened(advt: Advt) {
        super.onAdOpened(advt)
        dispatch { it.onAdOpened(advt) }
    }


    override fun onAdClosed(advt: Advt) {
        super.onAdClosed(advt)
        dispatch { it.onAdClosed(advt) }
    }

    private fun dispatch(function: (listener: AdvtListener) -> Unit) {
        // Iterating over a copy lets a listener add or remove listeners during a callback without
        // a ConcurrentModificationException; such changes apply from the next event on. Because
        // the copy is a HashSet, delivery order does not follow insertion order.
        HashSet(listeners).forEach(function)
    }
}
