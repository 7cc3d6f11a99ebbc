// Stand-ins for R8-merged library internals: the text-input helper an edit text is wrapped in (AppCompat), and the Crashlytics startup step that holds its report controller.
package startup

import android.widget.EditText

class TextInputTracker(@JvmField val editText: EditText)

class CrashStartup(@JvmField val controller: Any?)
