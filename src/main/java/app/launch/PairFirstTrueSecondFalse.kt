/*
 * Predicate that passes a pair only when first is true and second is false, as in (true, false).
 */
package app.launch

import kotlin.Pair

object PairFirstTrueSecondFalse : (Pair<Boolean, Boolean>) -> Boolean {
    override fun invoke(p1: Pair<Boolean, Boolean>): Boolean =
        p1.first && !p1.second
}
