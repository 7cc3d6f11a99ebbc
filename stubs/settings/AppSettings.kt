// Stands in for Crashlytics' app settings (Crashlytics is not served).
package settings

class AppSettings
