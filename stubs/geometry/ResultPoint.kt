// Stand-in for a library's integer point (unidentified internal; not ZXing's float ResultPoint).
package geometry

class ResultPoint(val x: Int, val y: Int)
