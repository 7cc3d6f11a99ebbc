// Stand-in for Crashlytics' CrashlyticsReportJsonTransform (not served here): encodes a report as JSON.
package app.ads

import org.json.JSONObject
import reports.CrashReport

object ReportJsonTransform {
    @JvmField
    val encoder = Encoder()

    class Encoder {
        fun encode(report: CrashReport): String = JSONObject(report.fields).toString()
    }
}
