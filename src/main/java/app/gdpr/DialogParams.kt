/*
 * Holds the app name, consent mode, legal links, privacy params and optional custom dialog
 * settings passed to ConsentController.initialize. It has hand-written value equality, hashing and
 * text form.
 */
package app.gdpr

import app.consent.ConsentMode
import app.consent.LegalLinks
import app.consent.PrivacyParams
import com.dradario.gdpr.android.controller.CustomDialogParams

class DialogParams(
    private val appName: String,
    private val accessMode: ConsentMode,
    private val appLegalInfo: LegalLinks,
    private val privacyParams: PrivacyParams,
    private val customDialogParams: CustomDialogParams? = null
) {
    /**
     * Two instances are equal only when all five fields are equal. A null customDialogParams
     * equals only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogParams) return false

        if (appName != other.appName) return false
        if (accessMode != other.accessMode) return false
        if (appLegalInfo != other.appLegalInfo) return false
        if (privacyParams != other.privacyParams) return false
        if (customDialogParams != other.customDialogParams) return false

        return true
    }

    /**
     * Folds the fields in declaration order with a multiplier of 31. A null customDialogParams
     * adds 0, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + accessMode.hashCode()
        result = 31 * result + appLegalInfo.hashCode()
        result = 31 * result + privacyParams.hashCode()
        result = 31 * result + (customDialogParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogParams(appName=$appName, accessMode=$accessMode, appLegalInfo=$appLegalInfo, privacyParams=$privacyParams, customDialogParams=$customDialogParams)"
    }

    fun getAppName(): String {
        return appName
    }

    fun getAccessMode(): ConsentMode {
        return accessMode
    }

    fun getAppLegalInfo(): LegalLinks {
        return appLegalInfo
    }

    /**
     * initialize copies this into the controller's privacyParams, which getPrivacyParams then
     * returns.
     */
    fun getPrivacyParams(): PrivacyParams {
        return privacyParams
    }

    fun getCustomDialogParams(): CustomDialogParams? {
        return customDialogParams
    }
}
