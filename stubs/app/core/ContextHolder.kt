// Stand-in for a library object that holds a context (the library is not served here).
package app.core

import android.content.Context

open class ContextHolder(val context: Context?)
