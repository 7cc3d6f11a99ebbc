// Stand-in for DivKit's view id provider (stable view ids per div id).
package ids

import android.view.View

class ViewIdProvider {
    private val ids = HashMap<String, Int>()

    @Synchronized
    fun getViewId(id: String): Int = ids.getOrPut(id) { View.generateViewId() }
}
