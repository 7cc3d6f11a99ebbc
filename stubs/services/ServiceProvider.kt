// Stand-in for the OneSignal push SDK's service provider interface (not served here).
package services

interface ServiceProvider
