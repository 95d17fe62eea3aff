package pads.loops.dj.make.music.beat

import android.app.Application
import app.androidx.context.contextModule
import app.di6.DiModule
import app.dradario.id.SharedIdManager
import app.rxerrors.RxErrorInstaller
import com.onesignal.OneSignal
import di.notification.NotificationModule
import navigation.di.NavigationModules
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The Application: the root Kodein container that the receivers and screens read through
 * `(context.applicationContext as KodeinAware).kodein`, built from the project's own modules.
 */
class App : Application(), KodeinAware {

    override val kodein: Kodein by Kodein.lazy {
        import(contextModule(this@App))
        import(NavigationModules.appModule)
        import(NotificationModule.appModule)
        import(DiModule.appModule)
    }

    override fun onCreate() {
        super.onCreate()
        RxErrorInstaller.install()
        SharedIdManager.init(this)
        OneSignal.setNotificationOpenedHandler(kodein.direct.instance())
    }
}
