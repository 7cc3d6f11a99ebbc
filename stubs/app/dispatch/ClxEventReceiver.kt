// Stand-in for Crashlytics' "clx" analytics event receiver.
package app.dispatch

import events.AnalyticsEventReceiver

interface ClxEventReceiver : AnalyticsEventReceiver
