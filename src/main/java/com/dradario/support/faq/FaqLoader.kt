package com.dradario.support.faq

import android.os.AsyncTask
import java.io.File
import java.net.URL

/**
 * Downloads the FAQ page (params: url, file) into the file, then reports its path, or a failure
 * when there is no url or the download fails. The file keeps the last good copy.
 */
@Suppress("DEPRECATION")
class FaqLoader(var callback: FaqLoadCallback?) : AsyncTask<String?, Void, String?>() {

    interface FaqLoadCallback {
        fun onSuccess(path: String)
        fun onFailure()
    }

    override fun doInBackground(vararg params: String?): String? {
        val url = params.getOrNull(0) ?: return null
        val path = params.getOrNull(1) ?: return null
        return try {
            val bytes = URL(url).readBytes()
            val file = File(path)
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            path
        } catch (e: Exception) {
            null
        }
    }

    override fun onPostExecute(path: String?) {
        if (path != null) callback?.onSuccess(path) else callback?.onFailure()
    }
}
