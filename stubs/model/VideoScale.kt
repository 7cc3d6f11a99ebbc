// Stand-in for DivKit's video scale (DivKit is not served here): how a video fills its view.
package model

enum class VideoScale { FILL, NO_SCALE, FIT }
