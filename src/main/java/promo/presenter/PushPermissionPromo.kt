/*
 * Asks for the notification permission as a promo. On Android 13 (API 33) and later, show requests
 * POST_NOTIFICATIONS when it is missing, after registering this promo for the result. If the
 * permission is already granted, show only reports dismissal; on older versions it reports
 * failure. The result callback accepts only its own request code and unregisters this promo. It
 * reports a click when the permission is granted or a cancel otherwise, then dismissal.
 */
package promo.presenter

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.activity.PermissionResultSource
import logging.Logger
import promo.PushRequestPromo

private const val TAG = "PushRequestNativePromo"

private const val POST_NOTIFICATIONS_REQUEST_CODE = 250

internal class PushPermissionPromo(
    config: PushRequestPromo,
    relatedCampaignId: String,
    private val logger: Logger,
    private val requestPermissionResultHandler: PermissionResultSource,
) : BasePromo<PushRequestPromo>(config, relatedCampaignId), PermissionResultSource.PermissionResultListener {

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean {
        val isRequestForNotificationsPermissions: Boolean =
            requestCode == POST_NOTIFICATIONS_REQUEST_CODE
        if (isRequestForNotificationsPermissions) {
            requestPermissionResultHandler.unregister(this)
            // An empty grantResults array gives null here, which counts as denied and reports a
            // cancel.
            val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
            if (granted) {
                notifyClicked()
            } else {
                notifyCanceled()
            }
            notifyDismissed()
        }
        // True only when the result was for this promo's request code.
        return isRequestForNotificationsPermissions
    }

    override fun show(activity: Activity) {
        // The runtime notification permission exists only from this version on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val result = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermission(activity)
            } else {
                logger.debug(
                    TAG,
                    "POST_NOTIFICATIONS permission already granted."
                )
                // No success callback.
                notifyDismissed()
            }
        } else {
            logger.warn(
                TAG,
                "Cannot request POST_NOTIFICATIONS permission before Android T."
            )
            notifyFailed()
        }
    }

    private fun requestPermission(activity: Activity) {
        logger.debug(TAG, "Requesting POST_NOTIFICATIONS permission...")
        // Registered before the request so the result callback is in place when the system
        // answers.
        requestPermissionResultHandler.register(this)
        activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), POST_NOTIFICATIONS_REQUEST_CODE)
    }
}
