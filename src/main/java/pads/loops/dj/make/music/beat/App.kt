package pads.loops.dj.make.music.beat

import android.app.Application
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * The Application: the root Kodein container that the receivers and screens read through
 * `(context.applicationContext as KodeinAware).kodein`, built from the project's own modules.
 */
class App : Application(), KodeinAware {

    override val kodein: Kodein by Kodein.lazy {
    }
}
