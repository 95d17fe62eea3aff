package rewardedads

/** Told when the user has earned the reward of a rewarded video. */
interface RewardListener {
    fun onRewarded()
}
