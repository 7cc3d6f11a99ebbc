package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R
import com.google.android.material.chip.ChipGroup

/** View binding of layout/fragment_feedback. */
class FragmentFeedbackBinding(
    val root: LinearLayout,
    val issuesChipGroup: ChipGroup,
    val issuesErrorText: TextView,
    val subjectEditText: EditText,
    val subjectErrorText: TextView,
    val feedbackEditText: EditText,
    val feedbackErrorText: TextView,
    val btnAddImage: Button,
    val imagesRecycler: RecyclerView,
    val btnSend: Button,
    val toolbar: ToolbarBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentFeedbackBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFeedbackBinding {
            val root = inflater.inflate(R.layout.fragment_feedback, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentFeedbackBinding = FragmentFeedbackBinding(
            root as LinearLayout,
            root.findViewById(R.id.issuesChipGroup),
            root.findViewById(R.id.issuesErrorText),
            root.findViewById(R.id.subjectEditText),
            root.findViewById(R.id.subjectErrorText),
            root.findViewById(R.id.feedbackEditText),
            root.findViewById(R.id.feedbackErrorText),
            root.findViewById(R.id.btnAddImage),
            root.findViewById(R.id.imagesRecycler),
            root.findViewById(R.id.btnSend),
            ToolbarBinding.bind(root.findViewById(R.id.toolbar)),
        )
    }
}
