/*
 * Collects support mail details off the main thread and hands the finished SupportMailParams to a
 * callback. load stores the user and web params, then starts the task with the email params.
 * doInBackground combines the stored fields with device and app info, and onPostExecute passes the
 * result to the callback on the main thread. An AsyncTask can be executed only once, so each mail
 * needs a new instance.
 */
package app.support

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import appinfo.AppInfo
import java.lang.ref.WeakReference
import java.util.Locale

class SupportMailTask(context: Context) : AsyncTask<EmailParams, Void, SupportMailParams>() {
    /**
     * The context is held weakly so that a pending task does not keep it alive. As a result, get()
     * may return null, and that null is passed to AppInfo as is.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    private var onReady: (SupportMailParams) -> Unit = { }
    private var userParams: UserParams = UserParams(false)
    private var web2WebParams: Web2WebParams = Web2WebParams()

    fun load(emailParams: EmailParams,
             userParams: UserParams,
             web2WebParams: Web2WebParams,
             onReady: (SupportMailParams) -> Unit) {
        this.onReady = onReady
        this.userParams = userParams
        this.web2WebParams = web2WebParams
        execute(emailParams)
    }

    override fun doInBackground(vararg params: EmailParams): SupportMailParams {
        val context = contextRef.get()
        // Only the first EmailParams is used, and load always passes exactly one.
        val (address, defSubject) = params.first()

        return SupportMailParams( address = address,
                                  subject = defSubject ?: AppInfo.getDefaultSubject(context),
                                  deviceVendor = Build.MANUFACTURER,
                                  deviceModel = Build.MODEL,
                                  osVersion = "Android ${Build.VERSION.RELEASE}",
                                  versionCode = AppInfo.getVersionCode(context),
                                  versionName = AppInfo.getVersionName(context),
                                  proUser = userParams.isPremium,
                                  locale = Locale.getDefault(),
                                  advertisingId = AppInfo.getAdvertisingId(context),
                                  uid = web2WebParams.uid,
                                  publicId = web2WebParams.publicId,
                                  customParams = userParams.customParams)
    }

    override fun onPostExecute(params: SupportMailParams) {
        onReady(params)
    }
}
