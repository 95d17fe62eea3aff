/*
 * Receives either the decoded metadata or the error that prevented it.
 */
package app.web2app

interface MetadataListener {
    fun onMetadata(meta: LtvMetadata)
    fun onError(error: Throwable)
}
