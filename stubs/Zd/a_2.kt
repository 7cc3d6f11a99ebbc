// Stand-in for a kotlinx.serialization serializer's private class annotations (c), which its descriptor copies.
package Zd

class a_2(@JvmField val c: Any?)
