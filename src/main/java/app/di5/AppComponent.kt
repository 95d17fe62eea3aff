/*
 * Declares the shared internal services that SDK parts read from one component, each exposed as a
 * property. The default methods return those same properties under other names, so implementers
 * supply only the properties.
 */
package app.di5

import io.reactivex.Observable
import android.content.Context
import app.activity.PermissionResultSource
import app.banner.ConfigCache
import app.billing.Auth
import app.lanvitec.LanviTec
import app.deviceinfo.AppInfoResolver
import app.deviceinfo.DeviceInfoResolver
import app.deviceinfo.UserIdProvider
import app.display.ScreenOrientation
import app.lifecycle2.ActivityEvent
import logging.Logger
import app.prefs.PrefFactory
import app.userproperties.UserPropertiesProvider
import analytics6.AnalyticsSink

/**
 * Internal SDK components
 *
 */
interface AppComponent {
    val activityStateProvider: Observable<ActivityEvent>
    val analyticsSender: AnalyticsSink
    val appInfo: AppInfoResolver
    val context: Context
    val userPropertiesProvider: UserPropertiesProvider
    /**
     * Nullable, so readers must handle a component without a permission result source.
     */
    val requestPermissionResultHandler: PermissionResultSource?
    val preferences: PrefFactory
    val lanviTec: LanviTec
    val userInfoResolver: UserIdProvider
    /**
     * Also returned by storage(), so both names give the same ConfigCache.
     */
    val sessionTracker: ConfigCache
    val billingController: Auth
    val logger: Logger
    val deviceInfo: DeviceInfoResolver
    val promoOrientation: ScreenOrientation

    /*
     * The same members under the names the config helper and bindings read them by.
     */
    fun appInfoResolver(): AppInfoResolver = appInfo

    fun activityEvents(): Observable<ActivityEvent> = activityStateProvider

    fun analyticsSender(): AnalyticsSink = analyticsSender

    fun storage(): ConfigCache = sessionTracker
}
