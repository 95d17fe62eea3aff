package support.di

import org.kodein.di.android.ActivityRetainedScope
import holder.ContextHolder
import di.ModuleBase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import android.content.Context
import app.startup2.PremiumSupportEmailAction
import support.SendSupportEmailUseCase
import ui.handlers.ContactSupportUseCase

object SupportModule : ModuleBase() {
    // One ContextHolder per activity, holding the application context of the scoped activity
    override val module = Kodein.Module("supportModule") {
        // Kodein builds one holder per scope instance, and later lookups in that scope return it.
        bind<ContextHolder>() with scoped(ActivityRetainedScope).singleton { ContextHolder(context.applicationContext) }
        bind<SendSupportEmailUseCase>() with provider { SendSupportEmailUseCase(instance<Context>()) }
        // Contact support: the support e-mail, with the user's premium state.
        bind<ContactSupportUseCase>() with provider { PremiumSupportEmailAction(instance(), instance()) }
    }
}
