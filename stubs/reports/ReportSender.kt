// Stand-in for Crashlytics' data-transport report sender (holds its transport).
package reports

import transport.Transport

class ReportSender(@JvmField val transport: Transport)
