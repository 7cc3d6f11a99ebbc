// Stands in for myTarget's NativePromoBanner (myTarget SDK is not served).
package banners

class NativeBanner
