package adsources

import ads.AdvtManager
import ads.AdvtType
import android.app.Activity
import app.unlocker.RewardedVideoSource
import rewardedads.RewardListener
import rewardedads.RewardedVideoAd

/**
 * The activity's rewarded videos as the content unlocker's source: the ads manager's rewarded
 * video ads, with their rewards passed on to the unlocker. A failed load is tried again twice.
 */
internal class ActivityAdvt(activity: Activity, manager: AdvtManager) :
    RewardedVideoSource(activity, manager, MAX_RETRY_COUNT) {

    init {
        manager.groups[AdvtType.REWARDED_VIDEO]?.advts
            ?.filterIsInstance<RewardedVideoAd>()
            ?.forEach { ad ->
                ad.setRewardListener(object : RewardListener {
                    override fun onRewarded() = notifyRewarded()
                })
            }
    }

    private companion object {
        const val MAX_RETRY_COUNT = 2
    }
}
