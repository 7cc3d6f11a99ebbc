// Stand-in for a Play Core internal class (Play Core internals are not public) made from a context.
package detectors

import android.content.Context

class DetectorFactory(val context: Context)
