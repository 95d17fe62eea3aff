/*
 * A notification receiver whose behavior comes entirely from KodeinNotificationReceiver.
 */
package app.notifications3

import app.notifications4.KodeinNotificationReceiver

class UnsubscribeReceiver : KodeinNotificationReceiver()
