/*
 * Function object that startUpPackWithoutLoopsEnabled maps over, returning isEnabled of the
 * start-up pack config, written with a block body.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.loops.StartUpPackAcademyWithoutLoopsFeature

internal object StartUpPackEnabledGetter : (StartUpPackAcademyWithoutLoopsFeature) -> Boolean {
    override fun invoke(feature: StartUpPackAcademyWithoutLoopsFeature): Boolean {
        return feature.isEnabled
    }
}
