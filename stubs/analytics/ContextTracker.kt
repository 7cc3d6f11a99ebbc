// Stand-in for a Play Core internal class (Play Core internals are not public) made from a context.
package analytics

import android.content.Context

class ContextTracker(val context: Context)
