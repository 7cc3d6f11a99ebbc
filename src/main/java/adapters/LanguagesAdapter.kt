/*
 * Shows each LanguagesModel as one RadioButton row with its name, flag drawable, check mark and
 * background. A tap stores the row's position, code and resolved name in the adapter before
 * calling onItemClick, so the callback can already read them. A tap changes no model's isSelected
 * and redraws nothing; the check marks follow the models whenever rows are bound.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.LanguagesModel

/**
 * The language list of LanguagesFragment: one radio row per language, checked when its model is
 * selected. A tap records the row and hands it to [onItemClick].
 */
class LanguagesAdapter(
    val languages: MutableList<LanguagesModel>,
    val onItemClick: (Int, LanguagesModel) -> Unit,
) : RecyclerView.Adapter<LanguagesAdapter.RowHolder>() {

    /** The tapped row; NO_POSITION until one is tapped. */
    var selectedPosition = RecyclerView.NO_POSITION

    /**
     * The chosen language's code and shown name: a row tap sets them, LanguagesClickListener kind 1
     * sets them to the stored language. Empty until then.
     */
    var selectedCode = ""
    var selectedName = ""

    /** The code of the tapped row's language; empty until one is tapped. */
    val selectedLanguageCode: String
        get() = selectedCode

    class RowHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    override fun getItemCount() = languages.size

    /**
     * The row layout's root must be a RadioButton or the cast throws. It is inflated unattached
     * because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.rv_item_language, parent, false) as RadioButton)

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val model = languages[position]
        val context = holder.button.context
        // name and resource are resource ids, resolved in the row's context.
        holder.button.text = context.getString(model.name)
        holder.button.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(context, model.resource), null
        )
        // The check mark and background come from the model's isSelected, never from
        // selectedPosition.
        holder.button.isChecked = model.isSelected
        holder.button.setBackgroundResource(if (model.isSelected) R.drawable.language_selected else R.drawable.language_btn)
        holder.button.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, because rows
            // can move after binding. NO_POSITION means the row is leaving the list, so the tap is
            // ignored.
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedPosition = clicked
            selectedCode = languages[clicked].code
            // selectedName holds the text as resolved at tap time, not the resource id.
            selectedName = context.getString(languages[clicked].name)
            onItemClick(clicked, languages[clicked])
        }
    }
}
