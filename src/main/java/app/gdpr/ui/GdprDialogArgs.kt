/*
 * Moves the consent dialog's settings into and out of a Bundle. toBundle writes each field under a
 * fixed string key, and fromBundle reads the same keys back. Both sides must use the same key
 * names and encodings.
 */
package app.gdpr.ui

import android.os.Bundle
import com.dradario.gdpr.android.controller.CustomDialogParams
import app.consent.LegalLinks as AppLegalInfo
import app.consent.ConsentMode
import app.consent.DialogType

internal class GdprDialogArgs(
    val customDialogParams: CustomDialogParams?,
    val dialogType: DialogType,
    val appName: String,
    val age: Int?,
    val themeResId: Int,
    val appLegalInfo: AppLegalInfo,
    val accessMode: ConsentMode
) {
    companion object {
        fun fromBundle(bundle: Bundle): GdprDialogArgs {
            with(bundle) {
                val customDialogParams = getParcelable<CustomDialogParams>("custom_dialog_params")
                // A missing app name becomes an empty string and a missing theme falls back to the
                // default consent style. A missing access mode reads as 0, which is the first
                // ConsentMode constant. The legal info and dialog type are cast as non-null, so a
                // bundle without them throws.
                return GdprDialogArgs(
                    customDialogParams = customDialogParams,
                    appName = getString("app_name").orEmpty(),
                    age = getSerializable("age") as Int?,
                    themeResId = getInt("theme_res_id", R.style.Theme_Al_gdpr_ConsentAppTheme),
                    appLegalInfo = getSerializable("app_legal_info") as AppLegalInfo,
                    accessMode = ConsentMode.values()[getInt("access_mode")],
                    dialogType = getSerializable("dialog_type") as DialogType,
                )
            }
        }
    }

    fun toBundle(): Bundle {
        val res = Bundle()
        res.putParcelable("custom_dialog_params", customDialogParams)
        res.putString("app_name", appName)
        // Stored as Serializable rather than Int so that a null age survives the round trip;
        // getInt would turn it into 0.
        res.putSerializable("age", age)
        // The mode is stored as its ordinal, so the second constant is stored as 1; reordering
        // ConsentMode changes how existing bundles decode.
        res.putInt("access_mode", accessMode.ordinal)
        res.putInt("theme_res_id", themeResId)
        res.putSerializable("app_legal_info", appLegalInfo)
        res.putSerializable("dialog_type", dialogType)
        return res
    }
}
