// Stand-in for Crashlytics' breadcrumb source (Crashlytics is not served): takes the receiver its breadcrumbs go to.
package reports

import crashlog.EventReceiver

interface ReportListener {
    fun registerBreadcrumbReceiver(receiver: EventReceiver)
}
