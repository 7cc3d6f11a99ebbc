// Stand-in for DivKit's video player (DivKit is not served here); no view here ever holds one.
package video.view

interface VideoPlayer
