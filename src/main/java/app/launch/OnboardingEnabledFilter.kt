/*
 * Predicate that passes only when the first flag is false, the data is enabled and the third flag
 * is false, as in (false, enabled, false).
 */
package app.launch

import pads.loops.dj.make.music.beat.common.entity.ObData

object OnboardingEnabledFilter : (Triple<Boolean, ObData, Boolean>) -> Boolean {
    override fun invoke(triple: Triple<Boolean, ObData, Boolean>): Boolean {
        return !triple.first && triple.second.enabled && !triple.third
    }
}
