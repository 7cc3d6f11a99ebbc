package preview

import android.content.Context

/** Made once by MApplication on the application context. */
class PreviewController(val context: Context)
