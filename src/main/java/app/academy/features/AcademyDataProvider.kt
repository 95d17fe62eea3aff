/*
 * Each method returns a Single that delivers one setting, so a caller subscribes to read it;
 * nothing here is read synchronously.
 */
package app.academy.features

import io.reactivex.Single
import pads.loops.dj.make.music.beat.util.promo.config.academy.popup.AcademyPopupFeature

/**
 * The academy's remote feature settings, each read as one value.
 */
interface AcademyDataProvider {
    fun levelProgressBarEnabled(): Single<Boolean>

    fun firstAcademyLoopHintEnabled(): Single<Boolean>

    fun firstAcademyLoopHintLevel(): Single<Int>

    fun firstAcademyPadHintEnabled(): Single<Boolean>

    fun startUpPackWithoutLoopsEnabled(): Single<Boolean>

    fun interstitialBeforeResultEnabled(): Single<Boolean>

    fun ballForPadsEnabled(): Single<Boolean>

    fun loopTapAnimationEnabled(): Single<Boolean>

    fun dotIndicatorForPadsEnabled(): Single<Boolean>

    fun circleAnimationOnNextPadEnabled(): Single<Boolean>

    fun padsMaxBoundInTicks(): Single<Long>

    fun timeForLoopTapInMs(): Single<Long>

    fun userLoopTapHandlingTimeInMs(): Single<Long>

    /**
     * Comes back as a plain String; the interface names no allowed values.
     */
    fun loopTapType(): Single<String>

    fun academyWithPadsEnabled(): Single<Boolean>

    fun zeroStarHintEnabled(): Single<Boolean>

    /**
     * The only read that yields a whole feature object instead of one primitive value.
     */
    fun academyPopupFeature(): Single<AcademyPopupFeature>
}
