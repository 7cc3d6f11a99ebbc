// Stand-in for DivKit's video resolution of a video source (DivKit is not served here), under the name the source gives it.
package video.view

class ButtonsBinding
