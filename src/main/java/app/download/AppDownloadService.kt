/*
 * Runs a foreground-notification-free ExoPlayer download service whose DownloadManager comes from
 * the closest Kodein container and whose jobs are rescheduled through the platform scheduler.
 */
package app.download

import android.app.Notification
import android.content.Context
import org.kodein.di.android.closestKodein
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler

class AppDownloadService : DownloadService(DownloadService.FOREGROUND_NOTIFICATION_ID_NONE), KodeinAware {

    override val kodein: Kodein by closestKodein()

    /**
     * Resolved lazily from Kodein on first access, which happens when the library calls
     * getDownloadManager.
     */
    private val _downloadManager: DownloadManager by instance()

    override fun getDownloadManager(): DownloadManager = _downloadManager

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        throw UnsupportedOperationException("Not implemented")
    }

    override fun getScheduler(): Scheduler? {
        // A new PlatformScheduler is built on every call, always with job id 1.
        return PlatformScheduler(applicationContext, 1)
    }
}
