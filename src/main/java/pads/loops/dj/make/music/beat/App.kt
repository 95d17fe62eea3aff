package pads.loops.dj.make.music.beat

import android.app.Application
import app.androidx.context.contextModule
import app.di6.DiModule
import app.dradario.id.SharedIdManager
import app.rxerrors.RxErrorInstaller
import di.notification.NotificationModule
import navigation.di.NavigationModules
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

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
    }
}
