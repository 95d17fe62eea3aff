/*
 * Exposes each academy setting as an RxJava Single. Each method asks the injected FeatureProvider
 * for a config object under a fixed string key and class, replaces any error with a
 * default-constructed instance of that class, and then projects one field out through a small
 * getter object from this package. Nothing is cached here, so every call builds a new chain.
 * Repeated calls, and calls that share a key, each issue their own getFeature request. Three keys
 * are read by more than one method, and academyPopupFeature alone returns the whole config object
 * rather than one field.
 */
package app.academy.features

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.util.promo.config.academy.accuracy.AcademyAccuracyMaxBoundFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.hint.AcademyZeroStarHintFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.hint.FingerHintForFirstAcademyLoopFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.hint.FingerHintForTheFirstPadFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.interstitial.AcademyInterstitialBeforeResultFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.level.progress.AcademyLevelProgressBarFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.loops.LoopTapAnimationFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.loops.StartUpPackAcademyWithoutLoopsFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.AcademyWithPadsFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.BallForAcademyPadsFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.CircleAnimationOnNextPadFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.pads.DotIndicatorForPadsFeature
import pads.loops.dj.make.music.beat.util.promo.config.academy.popup.AcademyPopupFeature

/**
 * Reads the academy feature configs from [FeatureProvider], falling back to the
 * default feature instances, and maps them to single values.
 */
class AcademyFeatureRepository constructor(
    private val featureProvider: FeatureProvider
) : AcademyDataProvider {

    /**
     * The error fallback sits before map, so when getFeature fails the getter reads the defaults
     * of a fresh AcademyLevelProgressBarFeature. onErrorReturnItem builds that instance once, when
     * this method runs, even if no error ever occurs.
     */
    override fun levelProgressBarEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(key = "academy_level_progress_bar", clazz = AcademyLevelProgressBarFeature::class.java)
            .onErrorReturnItem(AcademyLevelProgressBarFeature())
            .map(LevelProgressBarEnabledGetter)
    }

    /**
     * Shares its key and config class with firstAcademyLoopHintLevel. The two read different
     * fields of the same config but fetch it separately.
     */
    override fun firstAcademyLoopHintEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "finger_hint_for_the_first_academy_loop",
                FingerHintForFirstAcademyLoopFeature::class.java
            )
            .onErrorReturnItem(FingerHintForFirstAcademyLoopFeature())
            .map(FirstLoopHintEnabledGetter)
    }

    /**
     * Same lookup as firstAcademyLoopHintEnabled, mapped to the level field. On error the level
     * comes from the default instance, so the Single succeeds instead of failing.
     */
    override fun firstAcademyLoopHintLevel(): Single<Int> {
        return featureProvider
            .getFeature(
                key = "finger_hint_for_the_first_academy_loop",
                FingerHintForFirstAcademyLoopFeature::class.java
            )
            .onErrorReturnItem(FingerHintForFirstAcademyLoopFeature())
            .map(FirstLoopHintLevelGetter)
    }

    /**
     * Reads the pad hint config under its own key. An error yields the isEnabled flag of a default
     * FingerHintForTheFirstPadFeature.
     */
    override fun firstAcademyPadHintEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "finger_hint_for_the_first_academy_pad",
                FingerHintForTheFirstPadFeature::class.java
            )
            .onErrorReturnItem(FingerHintForTheFirstPadFeature())
            .map(FirstPadHintEnabledGetter)
    }

    /**
     * Emits the isEnabled flag of the start-up pack config, or the flag of a default instance if
     * the lookup errors.
     */
    override fun startUpPackWithoutLoopsEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "start_up_pack_academy_without_loops",
                StartUpPackAcademyWithoutLoopsFeature::class.java
            )
            .onErrorReturnItem(StartUpPackAcademyWithoutLoopsFeature())
            .map(StartUpPackEnabledGetter)
    }

    /**
     * Uses onErrorReturn with a lambda, so the default instance is built only when an error
     * actually reaches this point, not when the method is called.
     */
    override fun interstitialBeforeResultEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "interstitial_before_academy_result_screen",
                AcademyInterstitialBeforeResultFeature::class.java
            )
            .onErrorReturn {
                // A new default is created for each error, and InterstitialEnabledGetter then
                // reads its interstitialBeforeAcademyResultScreen field.
                AcademyInterstitialBeforeResultFeature()
            }
            .map(InterstitialEnabledGetter)
    }

    /**
     * Maps the ball config to its isEnabled flag. Errors fall back to a default
     * BallForAcademyPadsFeature before the mapping runs.
     */
    override fun ballForPadsEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "ball_for_academy_pads",
                clazz = BallForAcademyPadsFeature::class.java
            )
            .onErrorReturnItem(BallForAcademyPadsFeature())
            .map(BallForPadsEnabledGetter)
    }

    /**
     * Shares the loop_tap_animation key with loopTapType, but this method keeps only the isEnabled
     * field.
     */
    override fun loopTapAnimationEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "loop_tap_animation",
                clazz = LoopTapAnimationFeature::class.java
            )
            .onErrorReturnItem(LoopTapAnimationFeature())
            .map(LoopTapAnimationEnabledGetter)
    }

    /**
     * Dot indicator flag, with the same error-to-default step ahead of the getter as the other
     * Boolean lookups.
     */
    override fun dotIndicatorForPadsEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "dot_indicator_for_pads",
                clazz = DotIndicatorForPadsFeature::class.java
            )
            .onErrorReturnItem(DotIndicatorForPadsFeature())
            .map(DotIndicatorEnabledGetter)
    }

    /**
     * Emits isEnabled of the next-pad circle config, taken from a default instance when the lookup
     * errors.
     */
    override fun circleAnimationOnNextPadEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "circle_animation_on_next_pad",
                clazz = CircleAnimationOnNextPadFeature::class.java
            )
            .onErrorReturnItem(CircleAnimationOnNextPadFeature())
            .map(CircleAnimationEnabledGetter)
    }

    /**
     * First of three methods reading academy_accuracy_max_bound. This one emits
     * padsMaxBoundInTicks as a Long, taken from the default instance if the lookup errors.
     */
    override fun padsMaxBoundInTicks(): Single<Long> {
        return featureProvider
            .getFeature(
                key = "academy_accuracy_max_bound",
                clazz = AcademyAccuracyMaxBoundFeature::class.java
            )
            .onErrorReturnItem(AcademyAccuracyMaxBoundFeature())
            .map(PadsMaxBoundGetter)
    }

    /**
     * Reads the same config as padsMaxBoundInTicks, mapped to timeForLoopTapInMs. The key and
     * class must stay in step with the other two readers; changing them here alone would split one
     * config across two keys.
     */
    override fun timeForLoopTapInMs(): Single<Long> {
        return featureProvider
            .getFeature(
                key = "academy_accuracy_max_bound",
                clazz = AcademyAccuracyMaxBoundFeature::class.java
            )
            .onErrorReturnItem(AcademyAccuracyMaxBoundFeature())
            .map(TimeForLoopTapGetter)
    }

    /**
     * Third reader of the accuracy config, emitting timeForUserLoopTapHandlingInMs. Each of the
     * three readers triggers its own getFeature call.
     */
    override fun userLoopTapHandlingTimeInMs(): Single<Long> {
        return featureProvider
            .getFeature(
                key = "academy_accuracy_max_bound",
                clazz = AcademyAccuracyMaxBoundFeature::class.java
            )
            .onErrorReturnItem(AcademyAccuracyMaxBoundFeature())
            .map(UserLoopTapHandlingTimeGetter)
    }

    /**
     * Emits the type String of the loop tap config. On error it is the default instance's type, so
     * the caller gets a value rather than an error.
     */
    override fun loopTapType(): Single<String> {
        return featureProvider
            .getFeature(
                key = "loop_tap_animation",
                clazz = LoopTapAnimationFeature::class.java
            )
            .onErrorReturnItem(LoopTapAnimationFeature())
            .map(LoopTapTypeGetter)
    }

    /**
     * Emits the enabled property of AcademyWithPadsFeature, not isEnabled as most configs here
     * use, or the default's value on error.
     */
    override fun academyWithPadsEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "academy_with_pads",
                clazz = AcademyWithPadsFeature::class.java
            )
            .onErrorReturnItem(AcademyWithPadsFeature())
            .map(AcademyWithPadsEnabledGetter)
    }

    /**
     * Like interstitialBeforeResultEnabled, the fallback lambda creates the default only when an
     * error occurs.
     */
    override fun zeroStarHintEnabled(): Single<Boolean> {
        return featureProvider
            .getFeature(
                key = "academy_zero_star_hint",
                clazz = AcademyZeroStarHintFeature::class.java
            )
            .onErrorReturn {
                // ZeroStarHintEnabledGetter then reads the enabled field of this default just as
                // it would a fetched config.
                AcademyZeroStarHintFeature()
            }
            .map(ZeroStarHintEnabledGetter)
    }

    /**
     * Returns the whole AcademyPopupFeature with no getter applied, so callers see every field of
     * the config.
     */
    override fun academyPopupFeature(): Single<AcademyPopupFeature> {
        return featureProvider
            .getFeature(
                key = "academy_popup",
                clazz = AcademyPopupFeature::class.java
            )
            .onErrorReturn {
                // An error is replaced by a default-constructed AcademyPopupFeature, so the Single
                // emits a value rather than the failure.
                AcademyPopupFeature()
            }
    }
}
