/*
 * Acts as a Kodein main builder over a BaseModule with no parent, an empty name and a fresh
 * ConfigLoadPolicy that takes allowSilentOverride as its second setting. extend applies that
 * policy to the given container with the keys from copy, then appends to bindings and
 * overriddenNames.
 */
package di.core

import fq.BindingPair
import org.kodein.di.Copy
import org.kodein.di.Kodein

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
), Kodein.MainBuilder {
    val bindings: MutableList<BindingPair> = ArrayList()

    var kodeinDefault: Boolean = n_2.z0.a()

    override fun extend(kodein: Kodein, allowOverride: Boolean, copy: Copy) {
        val subOverrides = copy.keySet(kodein.container.tree)

        policy().apply(kodein.container, allowOverride, subOverrides)
        bindings.addAll(kodein.c().c().f())

        // Remember the names of every overridden binding
        overriddenNames += policy().overrides.flatMap { it.value.map { k -> k.b() } }
    }
}
