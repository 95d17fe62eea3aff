/*
 * Exposes an Android Context through the ContextSource interface.
 */
package app.platform

import android.content.Context
import app.labels.ContextSource

class ContextProvider(
    val context: Context
) : ContextSource
