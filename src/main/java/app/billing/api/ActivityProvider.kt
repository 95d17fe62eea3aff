/*
 * Supplies the current Activity on request; the result may be null.
 */
package app.billing.api

import android.app.Activity

interface ActivityProvider {
    fun getActivity(): Activity?
}
