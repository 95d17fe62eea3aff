/*
 * Sets the fake-subscription unlock flag in BillingPreferences to true, then clears the PackStore.
 */
package billing.usecase

import app.pack.store.PackStore
import app.preferences2.BillingPreferences
import ui.handlers.Handler2

class FirstLaunchBillingSetup(
    private val billingManager: PackStore,
    private val billingSharedPreferences: BillingPreferences
) : Handler2<Unit, Unit> {

    override fun execute(input: Unit) {
        if (!billingSharedPreferences.isFakeSubscriptionUnlocked) {
            billingSharedPreferences.isFakeSubscriptionUnlocked = true
        }
        // Runs whether or not the flag was already set, and always after the flag check.
        billingManager.clear()
    }
}
