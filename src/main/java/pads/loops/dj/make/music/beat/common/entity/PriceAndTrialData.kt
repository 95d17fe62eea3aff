package pads.loops.dj.make.music.beat.common.entity

/**
 * The store price of a subscription and its trial length in days, or Error when the store could
 * not give them.
 */
sealed class PriceAndTrialData {
    data class Success(val price: String, val trialPeriod: Int) : PriceAndTrialData()

    object Error : PriceAndTrialData()
}
