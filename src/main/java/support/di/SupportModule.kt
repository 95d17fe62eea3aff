package support.di

import org.kodein.di.android.ActivityRetainedScope
import holder.ContextHolder
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object SupportModule : ModuleBase() {
    // One ContextHolder per activity, created from the scoped activity
    override val module = Kodein.Module("supportModule") {
        // Kodein builds one holder per scope instance, and later lookups in that scope return it.
        bind<ContextHolder>() with scoped(ActivityRetainedScope).singleton { ContextHolder(context) }
    }
}
