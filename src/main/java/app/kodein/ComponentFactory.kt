package app.kodein

import org.kodein.di.android.ActivityRetainedScope

/**
 * The Kodein scopes that modules bind their per-screen components in.
 */
object ComponentFactory {

    /** One instance per activity, kept across its configuration changes. */
    val activityScope = ActivityRetainedScope.MultiItem
}
