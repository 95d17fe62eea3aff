package app.onboarding5

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import ui.handlers.Handler2

/**
 * Base for use cases resolving price and trial data from an offer flag.
 */
abstract class PriceAndTrialUseCase : Handler2<Boolean, Single<PriceAndTrialData>>
