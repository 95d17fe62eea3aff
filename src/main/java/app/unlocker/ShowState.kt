package app.unlocker

/**
 * Gates showing on two flags: prepared from the source side, rewarded from a show request.
 */
class ShowState {
    private var listener: ShowListener? = null
    private var rewarded = false
    private var prepared = false

    fun setRewarded() {
        rewarded = true
        notifyIfReady()
    }

    fun setPrepared() {
        prepared = true
        notifyIfReady()
    }

    fun resetPrepared() {
        prepared = false
    }

    fun setListener(listener: ShowListener) {
        this.listener = listener
    }

    // Fires once both flags are set; the rewarded flag is consumed, the prepared flag stays
    private fun notifyIfReady() {
        if (prepared && rewarded) {
            listener?.onReady()
            // Consumed, so each setRewarded yields at most one onReady. Prepared stays set until
            // resetPrepared.
            rewarded = false
        }
    }

    interface ShowListener {
        fun onReady()
    }
}
