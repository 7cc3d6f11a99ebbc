// Stand-in for Crashlytics' CrashlyticsReport (not served here): a crash report as plain text fields.
package reports

class CrashReport(val fields: Map<String, String>)
