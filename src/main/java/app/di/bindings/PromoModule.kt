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
import di.binding.SingletonBinding
import di.ModuleBase
import di.scope.ActivityBindingScope
import org.kodein.di.f0_2
import org.kodein.di.j0_2
import org.kodein.di.n_2
import promos.settings.LogLevel
import promos.settings.ScreenOrientation
import java.util.Locale

object PromoModule : ModuleBase() {

    /**
     * The default locale is read once, when the singleton is built. See dataPath.
     */
    @SuppressLint("ConstantLocale")
    override val module = n_2.h_2("configHelperModule") {
        // ConfigHelper is bound as a singleton scoped to the Activity context
        val binder = g(j0_2.d(object : f0_2<ConfigHelper>() {}), null, null)
        val scopedBuilder = n_2.a_2.a_3.a_4(j0_2.d(object : f0_2<Activity>() {}), ActivityBindingScope)
        binder.a(SingletonBinding(scopedBuilder.c(), scopedBuilder.a(), j0_2.d(object : f0_2<ConfigHelper>() {}), null, true) {
            // A language change after creation keeps the old path. For example, English gives
            // data/promos/en.json.
            val dataPath = "data/promos/${Locale.getDefault().language}.json"
            val configManager = ConfigManager(
                    context = b().a(j0_2.d(object : f0_2<Application>() {}), null),
                    configUrl = "https://config-service.example/applications/75/config",
                    environment = b().a(j0_2.d(object : f0_2<PromoEnvironment>() {}), null),
                    auth = b().a(j0_2.d(object : f0_2<Auth>() {}), null),
                    callbacks = PromoCallbacks,
                    logLevel = silentLogLevel(),
                    orientation = ScreenOrientation.PORTRAIT,
                    listener = MelroTecListener(),
                    loadTiming = LoadTiming.IMMEDIATELY,
                    assetPath = dataPath,
                    dispatcher = PermissionDispatcher
            )

            // The result decides whether the stored promo data at dataPath is reset.
            val versionOutdated = AppVersionTracker(b().a(j0_2.d(object : f0_2<Application>() {}), null)).updateAppVersion()

            if (versionOutdated) {
                // The reset runs before ConfigHelper is created, so the helper starts from the
                // reset storage.
                configManager.configComponent.storage().reset(dataPath)
            }

            ConfigHelper(
                    configManager,
                    b().a(j0_2.d(object : f0_2<Network>() {}), null).client()
            ).apply {
                // Only CUSTOM_PROMO gets the CompositeInterceptor here. Other promo types are not
                // given one in this binding.
                setInterceptor(PromoType.CUSTOM_PROMO, b().a(j0_2.d(object : f0_2<CompositeInterceptor>() {}), null))
            }
        })
    }

    private fun silentLogLevel() = LogLevel.SILENT
}
