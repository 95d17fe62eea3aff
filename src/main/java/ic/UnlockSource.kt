package ic

/** A source of rewarded videos: loads one, tells whether one is ready, and shows it. */
interface UnlockSource {
    fun isAvailable(): Boolean

    fun setListener(listener: UnlockListener)

    fun load(loadingSource: String)

    fun show(impressionSource: String)
}
