package di.core

import fq.BindingPair
import org.kodein.di.h_2
import org.kodein.di.n_2

/**
 * allowSilentOverride is the only policy setting callers choose; the other ConfigLoadPolicy
 * arguments are fixed here.
 */
class SubModule(allowSilentOverride: Boolean) : BaseModule(
    null,
    "",
    HashSet(),
    ConfigLoadPolicy(
        true,
        allowSilentOverride,
        HashMap(),
        ArrayList(),
        ArrayList()
    )
), n_2.g_2 {
    val bindings: MutableList<BindingPair> = ArrayList()

    var kodeinDefault: Boolean = n_2.z0.a()

    override fun d(kodein: n_2, allowOverride: Boolean, copy: h_2) {
        // Computed before apply, which takes it as input.
        val subOverrides = copy.a(kodein.c().c())

        policy().apply(kodein.c(), allowOverride, subOverrides)
        // Appended on every call to d and never cleared, so repeated calls keep earlier bindings
        // too.
        bindings.addAll(kodein.c().c().f())

        // Remember the names of every overridden binding
        overriddenNames += policy().overrides.flatMap { it.value.map { k -> k.b() } }
    }
}
