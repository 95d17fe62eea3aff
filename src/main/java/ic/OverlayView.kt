package ic

/** Covers the screen while a rewarded video loads, and tells why none could be shown. */
interface OverlayView {
    fun show()

    fun hide()

    fun showNoAd()

    fun showNoConnection()
}
