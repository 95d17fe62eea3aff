package pads.loops.dj.make.music.beat

import android.app.Application
import app.androidx.context.contextModule
import app.billing4.InAppModule
import app.di3.ActivityAnalyticsModule
import app.di3.AppAnalyticsModule
import app.di3.CommonAnalyticsModule
import app.di6.DiModule
import app.dradario.id.SharedIdManager
import app.gdpr.ConsentController
import app.rxerrors.RxErrorInstaller
import com.onesignal.OneSignal
import database.DatabaseModule
import di.notification.NotificationModule
import navigation.di.NavigationModules
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import app.di.more.MoreModule
import app.gdpr2.GdprModule
import consent2.GdprInitializer
import org.kodein.di.generic.singleton
import support.di.SupportModule
import app.exitdialog.ExitDialogModule

/**
 * The Application: the root Kodein container that the receivers and screens read through
 * `(context.applicationContext as KodeinAware).kodein`, built from the project's own modules.
 */
class App : Application(), KodeinAware {

    override val kodein: Kodein by Kodein.lazy {
        import(contextModule(this@App))
        import(NavigationModules.appModule)
        import(NotificationModule.appModule)
        import(DatabaseModule.module)
        import(DiModule.appModule)
        import(CommonAnalyticsModule.module)
        import(AppAnalyticsModule.module)
        import(ActivityAnalyticsModule.module)
        import(InAppModule.module)
        // Until AppModule (with GdprInitializer's consent) is in the build: no consent given.
        bind<Boolean>(tag = "ConsentGranted") with provider { false }
        import(GdprModule.module)
        import(MoreModule.module)
        import(SupportModule.module)
        import(ExitDialogModule.module)
        // Until AppModule (which binds it) is in the build.
        bind<GdprInitializer>() with singleton { GdprInitializer(this@App) }
    }

    override fun onCreate() {
        super.onCreate()
        ConsentController.setup(this)
        RxErrorInstaller.install()
        SharedIdManager.init(this)
        OneSignal.setNotificationOpenedHandler(kodein.direct.instance())
    }
}
