/*
 * Callback for a config load, giving the response on success or a failure notice.
 */
package app.melrotec

import com.dradario.custompromos.ConfigResponse

interface ConfigLoadListener {

    fun onConfigLoaded(response: ConfigResponse)

    fun onConfigLoadFailed()

}
