package base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the screens that can also be shown as a bottom sheet (their [dialog] then). */
open class BaseFragment : BottomSheetDialogFragment()
