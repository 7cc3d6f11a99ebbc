// Stand-in for the dots-indicator library's page change callback.
package app.pagehelpers

interface PageChangeHelper {
    fun onPageScrolled(position: Int, positionOffset: Float)
}
