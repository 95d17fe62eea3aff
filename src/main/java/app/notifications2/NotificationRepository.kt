package app.notifications2

import app.dao.CategoryPacksDao

/**
 * Its CategoryPacksDao is held under the name notificationDao.
 */
class NotificationRepository(
    private val notificationDao: CategoryPacksDao
) {

}
