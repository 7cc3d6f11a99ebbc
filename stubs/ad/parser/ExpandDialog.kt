// Stand-in for the myTarget SDK's MRAID expand dialog.
package ad.parser

import android.app.Dialog
import android.content.Context

class ExpandDialog(context: Context) : Dialog(context)
