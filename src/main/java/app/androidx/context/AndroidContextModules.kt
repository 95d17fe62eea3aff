package app.androidx.context

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel

import app.kodein.f_2

import fq.x_2

import org.kodein.di.Kodein

/**
 * A module that imports [translatorsModule] and the module built for [app].
 */
fun contextModule(app: Application): Kodein.Module = Kodein.Module("\u2063androidXModule") {
    e(translatorsModule)
    e(f_2.a(app))
}

/**
 * A module registering context translators: from a [Fragment] to its activity, from an [o1.a_2] to its
 * [Context] and from an [AndroidViewModel] to its [Application].
 */
val translatorsModule: Kodein.Module = Kodein.Module("\u2063androidXContextTranslators") {
    e(f_2.b())
    // requireActivity throws IllegalStateException when the fragment is not attached, so this
    // translation only works for attached fragments.
    e(x_2(
            org.kodein.di.f_2(Fragment::class.java),
            org.kodein.di.f_2(Activity::class.java)
    ) { it.requireActivity() })
    e(x_2(
            org.kodein.di.f_2(o1.a_2::class.java),
            org.kodein.di.f_2(Context::class.java)
    ) { it.e() })
    // A view model used as context resolves to the Application it holds.
    e(x_2(
            org.kodein.di.f_2(AndroidViewModel::class.java),
            org.kodein.di.f_2(Application::class.java)
    ) { it.getApplication() })
}
