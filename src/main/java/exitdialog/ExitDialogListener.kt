/*
 * Turns exit-dialog events into analytics events and navigation. Each callback logs a named event
 * tagged with the chosen AppModel. The yes, banner and more-apps paths then close the dialog
 * through the subclass's dismiss() and finish the activity held in activityRef. setActivity must
 * be called first, as openExitDialog does, or reading the lateinit reference throws.
 */
package exitdialog

import ac.PromoAction.PromoCallback
import ac.PromoClient
import analytics.Analyst
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dradario.promo.lanvitec.LanviTecApp
import java.lang.ref.WeakReference

abstract class ExitDialogListener(private val analytics: Analyst?, private val lanviTec: PromoClient) : ExitDialogCallback {

    /**
     * The reference is weak so that a retained listener does not keep the activity alive. Each
     * read checks get() for null.
     */
    lateinit var activityRef: WeakReference<Activity>
    var appModel: AppModel ? = null
    var store: StoreType = StoreType.GOOGLE_PLAY

    abstract fun dismiss()

    override fun onImpression() {
        trackEvent("exit_impression")
    }

    override fun onNoClicked() {
        trackEvent("exit_no")
    }

    override fun onYesClicked() {
        trackEvent("exit_yes")
        dismiss()
        finishActivity()
    }

    override fun onBannerClicked() {
        trackEvent("exit_banner_click")
        openLanviTec()
    }

    override fun onMoreAppsClicked() {
        trackEvent("exit_moreapps_click")
        openMoreApps()
    }

    open fun finishActivity() {
        val activity = activityRef.get()
        // Skips finish() when the activity is already finishing, so repeated exit paths do not
        // finish it twice.
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    fun openLanviTec() {
        val activity = activityRef.get()
        activity?.run {
            // fromModel is looked up from the host app's own package, which may match no AppModel.
            // toModel is the app being promoted.
            val fromModel = findAppByPackage(packageName)
            val toModel = appModel
            if (toModel != null) {
                val fromApp = LanviTecApp.fromPackage(packageName)
                val toApp = LanviTecApp.toPackage(toModel.packageName)
                lanviTec.openPromo(fromApp, toApp, PromoCallback(store.buildAppUrl(fromModel, toModel)))
            }
            // Dismiss and finish run even when appModel is null, provided the activity is still
            // alive.
            dismiss()
            finishActivity()
        }
    }

    fun openMoreApps() {
        val activity = activityRef.get()
        if (activity != null) {
            openUri(activity, store.developerUrl)
            dismiss()
            finishActivity()
        }
    }

    fun openUri(activity: Activity, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        // resolveActivity first checks that some activity can handle the intent. If none can,
        // startActivity is skipped and nothing happens.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun trackEvent(event: String) {
        // Tags the event with the enum constant name, such as REAL_GUITAR, not with the possibly
        // remote appName.
        analytics?.logEvent(event, mapOf<String, String>(("app_name" to (appModel?.name ?: ""))))
    }
}
