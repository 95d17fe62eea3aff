/*
 * Declares the five events the exit dialog reports: its display, one event per button, and the
 * banner tap.
 */
package exitdialog

interface ExitDialogCallback {
    fun onImpression()
    fun onNoClicked()
    fun onYesClicked()
    fun onBannerClicked()
    fun onMoreAppsClicked()
}
