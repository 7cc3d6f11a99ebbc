// Stands in for DivKit's loadable image interface (DivKit is not served).
package imageviews

interface LoadableImage
