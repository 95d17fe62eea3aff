/*
 * Declares a registry that adds and removes listeners for activity results, each listener
 * answering with a Boolean.
 */
package app.activity

import android.content.Intent

interface ActivityResultSource {
    fun addListener(listener: ActivityResultListener)
    fun removeListener(listener: ActivityResultListener)

    interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }
}
