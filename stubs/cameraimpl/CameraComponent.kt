// Stands in for a CameraX camera2 internal component handed to adapters.ProxyAdapter's one-slot
// constructor; nothing in the app builds it.
package cameraimpl

class CameraComponent
