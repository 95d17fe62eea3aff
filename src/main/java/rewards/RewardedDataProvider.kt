package rewards

/** The type-token name of [rewarded.RewardedDataProvider]. */
typealias RewardedDataProvider = rewarded.RewardedDataProvider
