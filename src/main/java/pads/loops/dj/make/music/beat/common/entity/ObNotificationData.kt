/*
 * Carries one notification's configuration and the enums it draws on;
 * NotificationDestination.fromString turns a raw string into a destination without throwing.
 */
package pads.loops.dj.make.music.beat.common.entity

import annotations.EnumAdapter
import com.dradario.custompromos.annotations.model.NamePolicy

data class ObNotificationData(
    val requestCodeId: Int,
    val enabled: Boolean,
    val delaySeconds: Int,
    val destination: NotificationDestination,
    val title: String,
    val text: String,
    val newUsedText: UsedText
) {

    enum class Notification(val requestCodeId: Int) {
        ONBOARDING_BACKGROUND(8231000),
        ONBOARDING_KILLED(8231001),
        ONBOARDING_PASSED(8231002)
    }

    @EnumAdapter(NamePolicy.UNDERSCORES_TO_CAMELCASE)
    enum class NotificationDestination {
        ONBOARDING,
        SPECIAL_OFFER,
        DEFAULT;

        companion object {
            fun fromString(value: String?): NotificationDestination {
                return try {
                    // valueOf matches the exact constant name, so null, empty or differently cased
                    // input such as "special_offer" throws and is mapped to DEFAULT.
                    valueOf(value ?: "")
                } catch (e: IllegalArgumentException) {
                    DEFAULT
                }
            }
        }
    }

    enum class UsedText {
        FIRST,
        SECOND
    }
}
