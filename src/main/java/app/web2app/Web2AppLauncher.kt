/*
 * Launches the web-to-app flow with a metadata listener and turns metadata into a revenue map,
 * passing decryption errors to a callback.
 */
package app.web2app

import android.content.Context

interface Web2AppLauncher {
    fun launch(context: Context, web2AppData: Web2AppData, resultListener: MetadataListener)
    fun getRevenues(meta: LtvMetadata, onDecryptionError: (Throwable) -> Unit): Map<String, Float>
}
