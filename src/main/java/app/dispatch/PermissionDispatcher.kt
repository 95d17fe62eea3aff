/*
 * Singleton that both receives permission results and rebroadcasts each one to every registered
 * listener.
 */
package app.dispatch

import app.activity.PermissionResultSource

object PermissionDispatcher : PermissionResultSource, PermissionResultSource.PermissionResultListener {

    /**
     * A hash set, so adding the same listener twice keeps one entry and call order is unspecified.
     */
    private val listeners = hashSetOf<PermissionResultSource.PermissionResultListener>()

    override fun addListener(listener: PermissionResultSource.PermissionResultListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PermissionResultSource.PermissionResultListener) {
        listeners.remove(listener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {

        listeners.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

        // Listeners' return values are ignored; this always reports false.
        return false
    }

}
