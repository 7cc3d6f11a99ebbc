// Stand-in for the myTarget SDK's init task.
package ad.parser

import android.content.Context

open class InitTask {
    open fun prepare(context: Context?) {
    }
}
