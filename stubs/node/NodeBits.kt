// Stand-ins for CameraX's dual surface processor node (output config and output surface).
package node

class OutConfig(@JvmField val target: Int)

class OutputSurface
