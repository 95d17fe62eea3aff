/*
 * Saves, deletes and lists notifications through CategoryPacksDao. Fields are copied between
 * NotificationEntity and NotificationDB in the same positional order both ways, so a field added
 * to either type must be added to both mappings.
 */
package app.notifications2

import app.dao.CategoryPacksDao
import app.entity.NotificationDB
import app.notification.NotificationEntity

class NotificationRepository(
    private val notificationDao: CategoryPacksDao
) {

    fun save(notification: NotificationEntity) = with(notification) {
        notificationDao.insert(NotificationDB(requestCodeId, channelId, channelName, title, text, iconResId,
            scheduledTime, repeatTime, flow, clickConsumerCanonicalName, params))
    }

    fun remove(requestCodeId: Int) = notificationDao.delete(requestCodeId)

    fun getAll(): List<NotificationEntity> = notificationDao.getAll().map {
        NotificationEntity(it.requestCodeId, it.channelId, it.channelName, it.title, it.text, it.iconResId,
            it.scheduledTime, it.repeatTime, it.flow, it.clickConsumerCanonicalName, it.params)
    }
}
