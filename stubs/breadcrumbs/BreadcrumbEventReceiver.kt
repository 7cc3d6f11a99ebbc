// Stand-in for Crashlytics' analytics breadcrumb receiver.
package breadcrumbs

import events.AnalyticsEventReceiver

interface BreadcrumbEventReceiver : AnalyticsEventReceiver
