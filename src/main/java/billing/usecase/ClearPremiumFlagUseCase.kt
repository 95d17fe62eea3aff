/*
 * Sets the fake-subscription unlock flag in BillingPreferences back to false; the Unit input is
 * ignored.
 */
package billing.usecase

import app.preferences2.BillingPreferences
import ui.handlers.Handler2

class ClearPremiumFlagUseCase(
    private val billingSharedPreferences: BillingPreferences
) : Handler2<Unit, Unit> {

    override fun execute(input: Unit) {
        val isPremium = billingSharedPreferences.isFakeSubscriptionUnlocked
        // Writes only when the flag is true, so a false flag is left as it is.
        if (isPremium) {
            billingSharedPreferences.isFakeSubscriptionUnlocked = false
        }
    }
}
