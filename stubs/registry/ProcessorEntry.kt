// Stand-in for CameraX's registered surface processor entry.
package registry

class ProcessorEntry(@JvmField val surfaceProcessor: Any?)
