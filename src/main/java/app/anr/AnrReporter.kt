/*
 * Uploads stored ANR crash reports at most once per process and then starts AnrMonitor.
 * sendPendingReports guards with an atomic flag. It uploads only when SdkSettings allows ANR
 * reporting and data processing is not restricted, passing up to five sorted valid reports to
 * CrashReportUtils. handleUploadResponse calls send() on the reports only after a reply with no
 * error and success true.
 */
package app.anr

import app.graph.ApiResponse
import app.graph.SdkSettings
import app.instrument.CrashReport
import app.instrument.CrashReportUtils
import com.facebook.internal.Utility
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

internal object AnrReporter {

    private val reportsSent = AtomicBoolean(false)

    @Synchronized
    fun sendPendingReports() {
        // getAndSet makes every later call return at once, even if the first one skipped
        // uploading.
        if (reportsSent.getAndSet(true)) {
            return
        }
        if (SdkSettings.isAnrReportingEnabled()) {
            sendAnrReports()
        }
        AnrMonitor.start()
    }

    private fun sendAnrReports() {
        if (Utility.isDataProcessingRestricted()) {
            return
        }
        val reports = CrashReportUtils.reportFiles()
            .map { CrashReport.fromFile(it) }
            .filter { it.isValid() }
            .sortedWith(::compareReports)
        // At most 5 reports are uploaded at once
        val data = JSONArray().apply {
            // With 7 valid reports, coerceAtMost(5) yields 5, so indices 0 to 4 are put.
            repeat(reports.size.coerceAtMost(5)) { i ->
                put(reports[i])
            }
        }
        CrashReportUtils.uploadReports("anr_reports", data) { response ->
            handleUploadResponse(reports, response)
        }
    }

    private fun compareReports(first: CrashReport, second: CrashReport) = first.compareTo(second)

    private fun handleUploadResponse(reports: List<CrashReport>, response: ApiResponse) {
        try {
            if (response.error == null && (response.json?.getBoolean("success") == true)) {
                reports.forEach { it.send() }
            }
        } catch (e: JSONException) {
            // ignored
        }
    }
}
