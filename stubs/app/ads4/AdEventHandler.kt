// Stand-in for the Firebase component interface a provider is requested for (class literal only).
package app.ads4

interface AdEventHandler
