/*
 * Declares a registry that adds and removes listeners for permission request results, each
 * listener answering its callback with a Boolean.
 */
package app.activity

interface PermissionResultSource {
    fun addListener(listener: PermissionResultListener)
    fun removeListener(listener: PermissionResultListener)

    interface PermissionResultListener {
        fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ): Boolean
    }
}
