/*
 * Describes one scheduled notification: its channel, content, icon, timing, flow, extra params and
 * the class that handles clicks. The secondary constructor takes that handler as a Class and keeps
 * only its canonical name, so the entity holds only strings and numbers.
 */
package app.notification

import app.notifications4.KodeinNotificationReceiver
import app.notifications4.NotificationIntentHandler

data class NotificationEntity(
    val requestCodeId: Int,
    val channelId: String,
    val channelName: String,
    val title: String,
    val text: String,
    val iconResId: Int,
    val scheduledTime: Long,
    val repeatTime: Long,
    val flow: String,
    val clickConsumerCanonicalName: String,
    val params: Map<String, String>,
) {
    /**
     * Defaults are a repeatTime of -1, empty params and KodeinNotificationReceiver as the click
     * handler.
     */
    constructor(
        requestCodeId: Int,
        channelId: String,
        channelName: String,
        title: String,
        text: String,
        iconResId: Int,
        scheduledTime: Long,
        repeatTime: Long = -1,
        flow: String,
        clickConsumer: Class<out NotificationIntentHandler> = KodeinNotificationReceiver::class.java,
        params: Map<String, String> = emptyMap()
    ) : this(
        requestCodeId,
        channelId,
        channelName,
        title,
        text,
        iconResId,
        scheduledTime,
        repeatTime,
        flow,
        clickConsumer.canonicalName.toString(),
        params
    )
}
