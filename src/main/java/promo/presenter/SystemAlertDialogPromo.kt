package promo.presenter

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.promo4.PromoStrategyRegistry
import promo.SystemAlertPromo

/**
 * A system alert promo: a dialog whose positive button carries out the campaign's action and whose
 * negative button closes it.
 */
internal class SystemAlertDialogPromo(
    instance: SystemAlertPromo,
    id: String,
) : DialogPromo<SystemAlertPromo>(instance, id) {

    override fun createDialogBuilder(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
            .setTitle(config.title)
            .setMessage(config.message)
            .setCancelable(false)
            .setPositiveButton(config.positiveButtonText) { _, _ ->
                PromoStrategyRegistry.getStrategy(relatedCampaignId).execute(activity, ::closeDialogWithClickAction)
            }
            .setNegativeButton(config.negativeButtonText) { _, _ -> closeDialogWithCancelAction() }
    }
}
