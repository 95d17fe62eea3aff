package rewarded

/**
 * Told how a rewarded video goes: no fill, an error, the network down, opened, ready to show
 * (onRemoveTask), and the reward earned.
 */
interface RewardedVideoListener {
    fun onNoFill()

    fun onVideoError()

    fun onRewarded()

    fun onNetworkError()

    fun onVideoOpened()

    fun onRemoveTask()
}
