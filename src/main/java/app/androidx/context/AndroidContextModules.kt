package app.androidx.context

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner

import androidx.loader.content.Loader
import org.kodein.di.TT
import org.kodein.di.android.androidCoreContextTranslators
import org.kodein.di.android.androidCoreModule

import org.kodein.di.bindings.SimpleContextTranslator

import org.kodein.di.Kodein

/**
 * A module that imports [translatorsModule] and the module built for [app].
 */
fun contextModule(app: Application): Kodein.Module = Kodein.Module("\u2063androidXModule") {
    importOnce(translatorsModule)
    importOnce(androidCoreModule(app))
}

/**
 * A module registering context translators: from a [Fragment] to its activity, from a [Loader] to its
 * [Context] and from an [AndroidViewModel] to its [Application].
 */
val translatorsModule: Kodein.Module = Kodein.Module("\u2063androidXContextTranslators") {
    importOnce(androidCoreContextTranslators)
    // requireActivity throws IllegalStateException when the fragment is not attached, so this
    // translation only works for attached fragments.
    RegisterContextTranslator(SimpleContextTranslator(
            TT(Fragment::class.java),
            TT(Activity::class.java)
    ) { it.requireActivity() })
    RegisterContextTranslator(SimpleContextTranslator(
            TT(Loader::class.java),
            TT(Context::class.java)
    ) { it.context })
    // A view model used as context resolves to the Application it holds.
    RegisterContextTranslator(SimpleContextTranslator(
            TT(AndroidViewModel::class.java),
            TT(Application::class.java)
    ) { it.getApplication() })
    // A lifecycle owner (a fragment or an activity) resolves activity-scoped bindings through its activity.
    RegisterContextTranslator(SimpleContextTranslator(
            TT(LifecycleOwner::class.java),
            TT(Activity::class.java)
    ) { (it as? Fragment)?.requireActivity() ?: it as Activity })
}
