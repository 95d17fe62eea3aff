/*
 * Confirmation dialog promo whose title, message and single button text come from the notification
 * config. Pressing the button runs the campaign's registered strategy.
 */
package promo.presenter

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.promo4.PromoStrategyRegistry
import promo.NotificationPromo

internal class ConfirmDialogPromo(
    config: NotificationPromo,
    relatedCampaignId: String,
) : DialogPromo<NotificationPromo>(config, relatedCampaignId) {

    override fun createDialogBuilder(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
            .setTitle(config.title)
            .setMessage(config.imageUrl)
            .setCancelable(false)
            .setPositiveButton(
                config.body,
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // The strategy receives closeDialogWithClickAction, so the click and the
                        // dismissal are reported only when it invokes that callback.
                        PromoStrategyRegistry.getStrategy(relatedCampaignId)
                            .execute(activity, this@ConfirmDialogPromo::closeDialogWithClickAction)
                    }
                }
            )
    }

}
