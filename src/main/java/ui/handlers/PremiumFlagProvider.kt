package ui.handlers

import io.reactivex.Observable

/**
 * Emits whether the stored premium flag is set, and again on each change.
 */
interface PremiumFlagProvider {
    fun observeIsPremium(input: Unit): Observable<Boolean>
}
