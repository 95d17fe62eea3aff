/*
 * Chooses an app to promote when the user leaves and shows the promotion dialog. openExitDialog
 * asks resolveAppModel for a not-installed app from the remote feature and falls back to the
 * caller's default. It then wires the activity and model into the listener and calls
 * showExitDialog. showExitDialog builds an AlertDialog with a Glide-loaded banner and three
 * buttons, and routes each click and the display event to the listener.
 */
package exitdialog

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.dradario.exitdialog.ExitDialogFeature
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Matches case-insensitively and returns the first constant in declaration order. A null or
 * unmatched name yields null.
 */
fun findAppByPackage(pkgName: String?): AppModel? {
    for (app in AppModel.values()) {
        if (app.packageName.equals(pkgName, ignoreCase = true)) {
            return app
        }
    }
    return null
}

/**
 * The app counts as installed when the package manager finds it. NameNotFoundException maps to
 * false.
 */
fun ExitDialogFeature.ExitAppItem.isInstalled(context: Context): Boolean {
    return try {
        context.packageManager.getPackageInfo(appId ?: "", PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Takes the first configured app that is not installed and fills it with the remote texts.
 * Returns null if that app is not a known [AppModel].
 */
fun resolveAppModel(exitDialog: com.dradario.exitdialog.ExitDialogFeature?, context: Context): AppModel? {
    // Only the first configured entry that is not installed is examined. If it maps to an
    // AppModel, that constant is filled and returned; otherwise null is returned at once and later
    // entries are never tried. For example, entries [tuner installed, metronome missing] yield
    // METRONOME.
    if (exitDialog != null) {
        exitDialog.exitApps?.forEach { app ->
            if (!app.isInstalled(context)) {
                val model = findAppByPackage(app.appId)
                if (model != null) {
                    // These writes go into the shared enum constant, so they persist for later
                    // calls. appName is kept when the remote name is null, but the next five
                    // fields are overwritten even with null.
                    app.appName?.let { model.appName = it }
                    model.description = exitDialog.description
                    model.headerUrl = exitDialog.headerUrl
                    model.positiveText = exitDialog.positiveText
                    model.negativeText = exitDialog.negativeText
                    model.neutralText = exitDialog.neutralText
                    return model
                } else {
                    return null
                }
            }
        }
    }
    return null
}

fun showExitDialog(
    context: Context,
    appModel: AppModel,
    listener: ExitDialogCallback,
    themeResId: Int
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null).apply {
        // Glide loads the drawable resource id into the banner view. The !! throws if the inflated
        // layout has no exitDialogImageView.
        Glide.with(context)
            .applyDefaultRequestOptions(RequestOptions.noTransformation().diskCacheStrategy(DiskCacheStrategy.ALL))
            .load(appModel.drawable)
            .into(findViewById<ImageView>(R.id.exitDialogImageView)!!)
    }

    // When a remote text is null, the bundled string resource is used instead.
    val positiveText = appModel.positiveText ?: context.getText(R.string.dialog_close_app_yes)
    val negativeText = appModel.negativeText ?: context.getText(R.string.dialog_close_app_no)
    val neutralText = appModel.neutralText ?: context.getText(R.string.dialog_close_app_more)

    val builder = AlertDialog.Builder(context, themeResId)
        .setView(view)
        .setMessage(appModel.description)
        .setPositiveButton(positiveText) { _, _ -> listener.onYesClicked() }
        .setNegativeButton(negativeText) { _, _ -> listener.onNoClicked() }
        .setNeutralButton(neutralText) { _, _ -> listener.onMoreAppsClicked() }

    // The banner listener is attached after show() because its handler needs the returned dialog
    // instance to cancel it.
    val dialog = builder.show()
    // A banner tap cancels the dialog directly, not through a button, and then reports the click.
    view.findViewById<View>(R.id.exitDialogImageView)!!.setOnClickListener {
        dialog.cancel()
        listener.onBannerClicked()
    }

    // Impression is reported only after the dialog has been shown.
    listener.onImpression()
}

fun openExitDialog(
    activity: Activity,
    defaultAppModel: AppModel,
    exitDialogFeature: com.dradario.exitdialog.ExitDialogFeature?,
    listener: ExitDialogListener,
    themeResId: Int
) {
    val appModel = resolveAppModel(exitDialogFeature, activity) ?: defaultAppModel
    // Both must be set before the dialog appears. The button callbacks read the lateinit
    // activityRef, and trackEvent tags each event with appModel.
    listener.setActivity(activity)
    listener.appModel = appModel
    showExitDialog(activity, appModel, listener, themeResId)
}
