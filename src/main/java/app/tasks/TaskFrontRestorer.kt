/*
 * When a push notification is opened, lets the parent logger handle it, then brings the app to the
 * foreground: the first of the app's tasks is moved to front, or the launcher activity is started
 * if the app has no task.
 */
package app.tasks

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.onesignal.OSNotificationOpenedResult
import notification.remote.RemotePushLogger
import push.PushNotificationListener

class TaskFrontRestorer( private val app: Application, logger: PushNotificationListener ) :
    RemotePushLogger( logger ) {

    override fun notificationOpened( result: OSNotificationOpenedResult ) {
        // Parent handling runs first, before any task change.
        super.notificationOpened( result )

        val manager =
            this.app.getSystemService( Context.ACTIVITY_SERVICE ) as ActivityManager
        val appTasks = manager.appTasks

        if ( appTasks.isNotEmpty() ) {
            appTasks[0].moveToFront()
        } else {
            // No task is running, so launch the app from its launcher intent
            this.app.run {
                startActivity(
                    packageManager.getLaunchIntentForPackage(
                        packageName
                    )
                )
            }
        }
    }
}
