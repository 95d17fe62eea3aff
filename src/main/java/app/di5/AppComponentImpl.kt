/*
 * Builds the concrete AppComponent from constructor inputs and a private SharedPreferences file.
 * Most services are passed in. preferences, appInfo, deviceInfo and sessionTracker are created
 * eagerly in declaration order. The user id resolver is either the supplied one or a lazily
 * created UserIdResolver.
 */
package app.di5

import io.reactivex.Observable
import android.content.Context
import app.activity.PermissionResultSource
import app.banner.ConfigCache
import app.banner.ConfigCacheImpl
import app.billing.Auth
import app.lanvitec.LanviTec
import app.deviceinfo.AppInfoResolver
import app.deviceinfo.AppInfoResolverImpl
import app.deviceinfo.DeviceInfoResolver
import app.deviceinfo.DeviceInfoResolverImpl
import app.deviceinfo.UserIdProvider
import app.deviceinfo.UserIdResolver
import app.display.DeviceType
import app.display.ScreenOrientation
import app.lifecycle2.ActivityEvent
import logging.Logger
import app.prefs.SharedPrefsFactory
import app.prefs.appResetTimeMillis
import app.prefs.config
import app.prefs.initialAppVersionName
import app.userproperties.UserPropertiesProvider
import analytics6.AnalyticsSink

internal class AppComponentImpl(
    customDeviceType: DeviceType?,
    override val activityStateProvider: Observable<ActivityEvent>,
    override val context: Context,
    override val analyticsSender: AnalyticsSink,
    override val logger: Logger,
    override val promoOrientation: ScreenOrientation,
    override val billingController: Auth,
    override val userPropertiesProvider: UserPropertiesProvider,
    override val lanviTec: LanviTec,
    override val requestPermissionResultHandler: PermissionResultSource?,
    private val customUserInfoResolver: UserIdProvider?,
) : AppComponent {

    override val preferences: SharedPrefsFactory = SharedPrefsFactory(
        context.getSharedPreferences(
            "st_prefs",
            Context.MODE_PRIVATE
        )
    )

    /**
     * Reads from preferences, so it must stay declared after preferences; if moved above it,
     * preferences would still be null during initialization.
     */
    override val appInfo: AppInfoResolver = AppInfoResolverImpl(
        context,
        preferences.initialAppVersionName(),
        preferences.appResetTimeMillis()
    )

    override val deviceInfo: DeviceInfoResolver =
        DeviceInfoResolverImpl(context, customDeviceType)

    override val sessionTracker: ConfigCache = ConfigCacheImpl(context, logger)

    /**
     * Resolved on each access: a non-null customUserInfoResolver always wins. Otherwise the lazy
     * UserIdResolver is built on first use and reused.
     */
    override val userInfoResolver: UserIdProvider
        get() = customUserInfoResolver ?: lazyConfig

    private val lazyConfig: UserIdResolver
        get() = configLazy.value

    /**
     * Built from preferences.config() at most once; Kotlin's default lazy is synchronized across
     * threads.
     */
    private val configLazy = lazy { UserIdResolver(preferences.config()) }
}
