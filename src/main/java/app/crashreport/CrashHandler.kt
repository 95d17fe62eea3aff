/*
 * Installs a process-wide uncaught-exception handler that logs and saves a crash report for each
 * exception CrashReportUtils accepts, then passes the exception to the default handler that was in
 * place before. enable() first uploads previously saved reports when reporting is enabled. It then
 * installs the handler once, using a synchronized singleton.
 */
package app.crashreport

import android.util.Log
import app.graph.ApiResponse
import app.graph.SdkSettings
import app.instrument.CrashLogger
import app.instrument.CrashReport
import app.instrument.CrashReportUtils
import com.facebook.internal.Utility
import org.json.JSONArray
import org.json.JSONException

// Pending reports: the valid ones are sorted and up to 5 of them are sent.
// When the upload succeeds, every valid report is cleared.
internal class CrashHandler private constructor(
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    /**
     * Logging and saving finish before delegation, so the report is on disk before the earlier
     * handler runs.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (CrashReportUtils.shouldReport(e)) {
            CrashLogger.log(e)
            CrashReport.Factory.fromThrowable(e, CrashReport.Type.CrashReport).save()
        }
        previousHandler?.uncaughtException(t, e)
    }

    companion object {

        private val TAG = CrashHandler::class.java.canonicalName

        /**
         * Set only inside the synchronized enable(), so repeated calls install this handler just
         * once.
         */
        private var instance: CrashHandler? = null

        @Synchronized
        fun enable() {
            // Pending uploads run on every call, including calls made after the handler is already
            // installed.
            if (SdkSettings.isReportingEnabled()) {
                sendPendingReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            // Kept so the earlier handler still runs after this one.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(defaultHandler)

            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        fun sendPendingReports() {
            if (Utility.isDataProcessingRestricted()) return
            val list = CrashReportUtils.listReportFiles().map { CrashReport.Factory.load(it) }
            val sendable = list.filterTo(mutableListOf(), CrashReport::isValid)
                .sortedWith(::compareReports)
            val array = JSONArray()
            // With 7 valid reports, indices 0 to 4 go into the array; with 2 reports, both do.
            for (i in 0 until sendable.size.coerceAtMost(5)) {
                array.put(sendable[i])
            }
            CrashReportUtils.sendReports("crash_reports", array) {
                handleUploadResponse(sendable, it)
            }
        }

        private fun compareReports(o1: CrashReport, o2: CrashReport) = o1.compareTo(o2)

        private fun handleUploadResponse(validReports: List<CrashReport>, response: ApiResponse) {
            try {
                if (response.error == null) {
                    // A null body yields null, which isn't true, so nothing is cleared; a body
                    // without a success key throws JSONException, which is caught below.
                    if (response.jsonObject?.getBoolean("success") == true) {
                        for (report in validReports) {
                            report.clear()
                        }
                    }
                }
            } catch (_: JSONException) {
            }
        }
    }
}
