/*
 * Registers the Kodein binding that builds one ConfigHelper per Activity-retained scope. The
 * builder pulls Application, PromoEnvironment, Auth, Network and CompositeInterceptor from the
 * container. It builds a ConfigManager backed by a locale-specific default asset. It resets stored
 * config when the version tracker flags an outdated version. It then wraps the manager and the
 * network client in a ConfigHelper.
 */
package app.di.bindings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import app.auth.Auth
import app.config.AppVersionTracker
import app.dispatch.PermissionDispatcher
import app.interceptors.CompositeInterceptor
import app.loading.ConfigHelper
import app.loading.LoadTiming
import app.network.Network
import app.promo.callbacks.PromoCallbacks
import app.promo.environment.PromoEnvironment
import app.promo.listener.MelroTecListener
import com.dradario.custompromos.promos.promo.PromoType
import config.ConfigManager
import org.kodein.di.bindings.Singleton as SingletonBinding
import di.ModuleBase
import org.kodein.di.android.ActivityRetainedScope as ActivityBindingScope
import org.kodein.di.generic
import org.kodein.di.TT
import org.kodein.di.Kodein
import promos.settings.LogLevel
import promos.settings.ScreenOrientation
import java.util.Locale

object PromoModule : ModuleBase() {

    @SuppressLint("ConstantLocale")
    override val module = Kodein.Module("configHelperModule") {
        // ConfigHelper is bound as a singleton scoped to the Activity context
        val binder = Bind(generic<ConfigHelper>(), null, null)
        val scopedBuilder = Kodein.BindBuilder.WithScope.Impl(generic<Activity>(), ActivityBindingScope)
        binder.with(SingletonBinding(scopedBuilder.scope, scopedBuilder.contextType, generic<ConfigHelper>(), null, true) {
            // The asset path follows the default language, so a German locale gives
            // data/promos/de.json. The path is read once per singleton, so a later locale change
            // in the same scope keeps the old path.
            val dataPath = "data/promos/${Locale.getDefault().language}.json"
            // This runs on each creation of the singleton, before the ConfigManager exists.
            // PromoCallbacks is also passed below as lanviTec.
            PromoCallbacks.attach(dkodein.Instance(generic<Application>(), null))
            // The config URL can be overridden through the config.url system property. Logging is
            // silenced, promos are portrait-only and loading is IMMEDIATELY.
            val configManager = ConfigManager(
                    context = dkodein.Instance(generic<Application>(), null),
                    configUrl = System.getProperty("config.url") ?: "https://config-service.example/applications/75/config",
                    analyticsSender = dkodein.Instance(generic<PromoEnvironment>(), null),
                    billingController = dkodein.Instance(generic<Auth>(), null),
                    lanviTec = PromoCallbacks,
                    logLevel = silentLogLevel(),
                    promoOrientation = ScreenOrientation.PORTRAIT,
                    userPropertiesProvider = MelroTecListener(),
                    loadConfigBehaviour = LoadTiming.IMMEDIATELY,
                    defaultConfigAssetFilePath = dataPath,
                    requestPermissionResultHandler = PermissionDispatcher
            )

            val versionOutdated = AppVersionTracker(dkodein.Instance(generic<Application>(), null)).updateAppVersion()

            // When updateAppVersion returns true, the stored config under dataPath is reset before
            // the ConfigHelper is created.
            if (versionOutdated) {
                configManager.configComponent.storage().reset(dataPath)
            }

            ConfigHelper(
                    configManager,
                    dkodein.Instance(generic<Network>(), null).client()
            ).apply {
                // Only the CUSTOM_PROMO type gets the CompositeInterceptor here.
                setInterceptor(PromoType.CUSTOM_PROMO, dkodein.Instance(generic<CompositeInterceptor>(), null))
            }
        })
    }

    /**
     * A fixed level, passed as logLevel to the ConfigManager.
     */
    private fun silentLogLevel() = LogLevel.SILENT
}
