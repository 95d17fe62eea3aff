package rewarded

import io.reactivex.Single

/**
 * What the rewarded promo dialog offers: whether it may be shown, and its data.
 */
interface RewardedDataProvider {
    fun isRewardedAvailable(): Single<Boolean>

    fun getRewardedData(): Single<String>
}
