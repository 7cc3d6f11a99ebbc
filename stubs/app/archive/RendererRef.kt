// Stand-in for a media3 renderer reference (the renderer it points at).
package app.archive

class RendererRef(@JvmField val renderer: Any?)
