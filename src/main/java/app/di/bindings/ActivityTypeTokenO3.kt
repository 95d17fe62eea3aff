/*
 * Captures the Activity type as a token for exact container lookups.
 */
package app.di.bindings

import android.app.Activity
import org.kodein.di.TypeReference

internal class ActivityTypeTokenO3 : TypeReference<Activity>()
