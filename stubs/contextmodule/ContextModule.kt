// Stand-in for a Play Core internal Dagger module (Play Core internals are not public): provides the context.
package contextmodule

import android.content.Context

class ContextModule(val context: Context)
