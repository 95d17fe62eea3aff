package app.recording

import io.reactivex.Observable
import android.os.Environment
import android.os.StatFs
import ui.handlers.Handler2
import java.util.concurrent.TimeUnit

/**
 * Polls free space on the data directory every 5 seconds.
 */
class StorageCheck : Handler2<Unit, Observable<Boolean>> {

    /** Emits true while available disk space on the data directory is below 3 MiB. */
    override fun execute(input: Unit): Observable<Boolean> =
        Observable.interval(5, TimeUnit.SECONDS)
            .startWith(availableBytes())
            .map { availableBytes() }
            .map { it < MIN_BYTES }

    /**
     * Reports 0 when external storage isn't mounted, so the check then emits true.
     */
    private fun availableBytes(): Long {
        if (!isExternalStorageMounted()) return 0L
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        // 4096-byte blocks × 768 free = 3 MiB, exactly the threshold, which is not below it.
        return stat.blockSizeLong * stat.availableBlocksLong
    }

    private fun isExternalStorageMounted(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    private companion object {
        /** 3 MiB. */
        const val MIN_BYTES: Long = 3 * 1024 * 1024
    }
}
