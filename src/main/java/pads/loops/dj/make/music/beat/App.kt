package pads.loops.dj.make.music.beat

import android.app.Application
import app.androidx.context.contextModule
import app.billing4.InAppModule
import app.di3.ActivityAnalyticsModule
import app.di3.AppAnalyticsModule
import app.di3.AppModule
import app.di3.NavigationModule
import app.di3.CommonAnalyticsModule
import app.dradario.id.SharedIdManager
import app.gdpr.ConsentController
import app.rxerrors.RxErrorInstaller
import com.onesignal.OneSignal
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import app.di.more.MoreModule
import app.gdpr2.GdprModule
import support.di.SupportModule
import app.di.bindings.FeatureProviderModule
import app.di.bindings.PromoEngineModule
import app.di.bindings.PromoModule
import app.exitdialog.ExitDialogModule
import app.ads4.AdsModule
import app.rewarded.RewardedModule
import onboarding4.OnboardingNotificationFeature

/**
 * The Application: the root Kodein container that the receivers and screens read through
 * `(context.applicationContext as KodeinAware).kodein`, built from the project's own modules.
 */
class App : Application(), KodeinAware {

    override val kodein: Kodein by Kodein.lazy {
        import(contextModule(this@App))
        import(AppModule.appModule)
        import(NavigationModule.module)
        import(CommonAnalyticsModule.module)
        import(AppAnalyticsModule.module)
        import(ActivityAnalyticsModule.module)
        // Once here, so that the onboarding screens and the special offer of an activity share
        // its one onboarding notification controller.
        import(OnboardingNotificationFeature.module)
        import(InAppModule.module)
        import(GdprModule.module)
        import(MoreModule.module)
        import(SupportModule.module)
        import(FeatureProviderModule.module)
        import(PromoModule.module)
        import(PromoEngineModule.module)
        import(ExitDialogModule.module)
        import(AdsModule.module)
        import(RewardedModule.module)
    }

    override fun onCreate() {
        super.onCreate()
        ConsentController.setup(this)
        RxErrorInstaller.install()
        SharedIdManager.init(this)
        OneSignal.setNotificationOpenedHandler(kodein.direct.instance())
    }
}
