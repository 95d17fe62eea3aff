package flags

import io.reactivex.Single
import ui.handlers.PremiumFlagProvider

/** The app's stored flags as start-up reads them once: the premium flag. */
class Flags(private val premiumFlagProvider: PremiumFlagProvider) {

    /** The premium flag as it is stored now. */
    fun getFlag(): Single<Boolean> = premiumFlagProvider.observeIsPremium(Unit).firstOrError()
}
