package exitdialog

import ac.PromoClient
import analytics.Analyst

/**
 * The main screen's exit dialog listener. The dialog's buttons close it themselves and a banner
 * click cancels it before the listener runs, so there is nothing left to dismiss here.
 */
class AppExitDialogListener(analytics: Analyst?, lanviTec: PromoClient) : ExitDialogListener(analytics, lanviTec) {
    override fun dismiss() = Unit
}
