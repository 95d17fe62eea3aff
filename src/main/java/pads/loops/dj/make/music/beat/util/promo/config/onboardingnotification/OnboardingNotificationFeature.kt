/*
 * Holds settings for onboarding notifications in three cases, background, killed and passed. Each
 * case has an on/off flag, a delay in seconds and a destination, and there are two title/text
 * pairs. Every field is a mutable var with a default, so an instance built with no arguments has
 * all cases off, zero delays, DEFAULT destinations and empty strings. The key property always
 * returns FEATURE_KEY through the Keyed interface.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboardingnotification

import annotations.JsonKey
import annotations.JsonOptional
import app.promos.Keyed
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData

/**
 * Each parameter pairs a property with a JSON key string. Defaults are plain Kotlin constructor
 * defaults, so any omitted argument keeps its off, zero, DEFAULT or empty value.
 */
class OnboardingNotificationFeature(
    @JsonKey("notification_ob_background_enabled")
    @JsonOptional
    var notificationObBackgroundEnabled: Boolean = false,

    @JsonKey("notification_ob_killed_enabled")
    @JsonOptional
    var notificationObKilledEnabled: Boolean = false,

    @JsonKey("notification_ob_passed_enabled")
    @JsonOptional
    var notificationObPassedEnabled: Boolean = false,

    @JsonKey("notification_ob_background_delay_seconds")
    @JsonOptional
    var notificationObBackgroundDelaySeconds: Int = 0,

    @JsonKey("notification_ob_killed_delay_seconds")
    @JsonOptional
    var notificationObKilledDelaySeconds: Int = 0,

    @JsonKey("notification_ob_passed_delay_seconds")
    @JsonOptional
    var notificationObPassedDelaySeconds: Int = 0,

    @JsonKey("notification_ob_background_destination")
    @JsonOptional
    var notificationObBackgroundDestination: ObNotificationData.NotificationDestination =
        ObNotificationData.NotificationDestination.DEFAULT,

    @JsonKey("notification_ob_killed_destination")
    @JsonOptional
    var notificationObKilledDestination: ObNotificationData.NotificationDestination =
        ObNotificationData.NotificationDestination.DEFAULT,

    @JsonKey("notification_ob_passed_destination")
    @JsonOptional
    var notificationObPassedDestination: ObNotificationData.NotificationDestination =
        ObNotificationData.NotificationDestination.DEFAULT,

    @JsonKey("notification_title_first")
    @JsonOptional
    var notificationTitleFirst: String = "",

    @JsonKey("notification_text_first")
    @JsonOptional
    var notificationTextFirst: String = "",

    @JsonKey("notification_title_second")
    @JsonOptional
    var notificationTitleSecond: String = "",

    @JsonKey("notification_text_second")
    @JsonOptional
    var notificationTextSecond: String = ""
) : Keyed {
    // The key is the same for every instance because it comes from the companion constant.
    override val key = FEATURE_KEY

    companion object {
        /**
         * As a const in the companion, the key can be read without building an instance.
         */
        const val FEATURE_KEY = "onboarding_notification"
    }
}
