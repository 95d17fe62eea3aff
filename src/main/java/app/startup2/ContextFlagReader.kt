/*
 * Exposes the stored premium flag as a stream of booleans, subscribing to the store on the IO
 * scheduler and unwrapping each emitted flag to its value.
 */
package app.startup2

import io.reactivex.Observable
import android.content.Context
import io.reactivex.schedulers.Schedulers
import premiumflag.PremiumFlag
import premiumflag.PremiumFlagStore
import ui.handlers.PremiumFlagProvider

class ContextFlagReader(private val context: Context) : PremiumFlagProvider {
    override fun observeIsPremium(input: Unit): Observable<Boolean> =
        PremiumFlagStore.observe(context)
            .subscribeOn(Schedulers.io())
            .map(PremiumFlag::value)
}
