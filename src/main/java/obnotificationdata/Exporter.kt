/*
 * Turns one onboarding notification case and the text used last time into the data to schedule:
 * one feature lookup, a flip of the text slot, then a pick of that case's own flag, delay and
 * destination.
 */
package obnotificationdata

import config.features.FeatureProvider
import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData.Notification
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData.UsedText
import pads.loops.dj.make.music.beat.util.promo.config.onboardingnotification.OnboardingNotificationFeature

/**
 * Builds an onboarding notification from the remote "onboarding_notification" feature: the flag,
 * delay and destination of the asked case, and the title and text that follow the one used last,
 * so the first and second texts alternate.
 */
class Exporter(private val featureProvider: FeatureProvider) {

    /**
     * There is no onErrorReturn here, so a failed lookup reaches the subscriber as an error rather
     * than as defaults.
     */
    fun export(notification: Notification, usedText: UsedText): Single<ObNotificationData> =
        featureProvider.getFeature(
            OnboardingNotificationFeature.FEATURE_KEY,
            OnboardingNotificationFeature::class.java
        ).map { feature ->
            val newUsedText = if (usedText == UsedText.FIRST) UsedText.SECOND else UsedText.FIRST
            // Any last value other than FIRST flips to FIRST. For example, a last value of FIRST
            // gives SECOND, so the second title and text are picked and SECOND is carried in the
            // result as the text now used.
            val first = newUsedText == UsedText.FIRST
            val title = if (first) feature.notificationTitleFirst else feature.notificationTitleSecond
            val text = if (first) feature.notificationTextFirst else feature.notificationTextSecond
            // With no else branch, every Notification case needs its own branch here. All three
            // share the title and text and differ only in which feature fields they read.
            when (notification) {
                Notification.ONBOARDING_BACKGROUND -> ObNotificationData(
                    notification.requestCodeId, feature.notificationObBackgroundEnabled,
                    feature.notificationObBackgroundDelaySeconds,
                    feature.notificationObBackgroundDestination, title, text, newUsedText
                )
                Notification.ONBOARDING_KILLED -> ObNotificationData(
                    notification.requestCodeId, feature.notificationObKilledEnabled,
                    feature.notificationObKilledDelaySeconds,
                    feature.notificationObKilledDestination, title, text, newUsedText
                )
                Notification.ONBOARDING_PASSED -> ObNotificationData(
                    notification.requestCodeId, feature.notificationObPassedEnabled,
                    feature.notificationObPassedDelaySeconds,
                    feature.notificationObPassedDestination, title, text, newUsedText
                )
            }
        }
}
