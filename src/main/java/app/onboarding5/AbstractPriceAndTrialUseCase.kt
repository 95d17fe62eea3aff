/*
 * Abstract handler that takes Unit and yields a Single of price and trial data.
 */
package app.onboarding5

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.PriceAndTrialData
import ui.handlers.Handler2

abstract class AbstractPriceAndTrialUseCase : Handler2<kotlin.Unit, Single<PriceAndTrialData>>
