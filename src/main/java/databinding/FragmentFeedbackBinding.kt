/*
 * Binds the feedback screen: the issue chip group with its nine chips, the subject and message
 * fields each with an error label, the add-image button, the image list, the send button and the
 * toolbar. bind resolves every view once. The alias getters and the chips list only hand back
 * those same references, so nothing here holds state of its own. Each read of chips builds a fresh
 * list in the fixed first-to-ninth order.
 */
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
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * View binding of layout/fragment_feedback. The feedback handlers name some views otherwise:
 * errorText is the issues' error, hintText the text's error, bodyText the subject's error and
 * confirmButton the send button.
 */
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
    val firstChip: Chip,
    val secondChip: Chip,
    val thirdChip: Chip,
    val fourthChip: Chip,
    val fifthChip: Chip,
    val sixthChip: Chip,
    val seventhChip: Chip,
    val eighthChip: Chip,
    val ninthChip: Chip,
) {
    /**
     * These are getters rather than copies, so each alias and its source field always name one
     * view. Changing an error label through either one is seen through both.
     */
    val errorText: TextView get() = issuesErrorText
    val hintText: TextView get() = feedbackErrorText
    val bodyText: TextView get() = subjectErrorText
    val confirmButton: Button get() = btnSend

    /** The issue chips in order, for FeedbackChipListener's indexes 0 to 8. */
    val chips: List<Chip> get() =
        listOf(firstChip, secondChip, thirdChip, fourthChip, fifthChip, sixthChip, seventhChip, eighthChip, ninthChip)

    companion object {
        // This inflate has no parent, so the root carries no layout params until it is added.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentFeedbackBinding = inflate(inflater, null, false)

        // A null parent with attachToParent true still inflates, but attaches nothing.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFeedbackBinding {
            val root = inflater.inflate(R.layout.fragment_feedback, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        // Twenty lookups run in constructor order. The chips are found by their own ids from the
        // root rather than taken from the chip group's children, so a chip outside the group would
        // still bind.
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
            root.findViewById(R.id.firstChip),
            root.findViewById(R.id.secondChip),
            root.findViewById(R.id.thirdChip),
            root.findViewById(R.id.fourthChip),
            root.findViewById(R.id.fifthChip),
            root.findViewById(R.id.sixthChip),
            root.findViewById(R.id.seventhChip),
            root.findViewById(R.id.eighthChip),
            root.findViewById(R.id.ninthChip),
        )
    }
}
