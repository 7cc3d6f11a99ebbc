package app.qrcode.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import views.ViewFinder
import app.dispatch.EmailRow
import app.main.DebouncedClickListener
import app.style2.ThemeItem
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.gardevex.qrscannerlite.R

/**
 * RecyclerView Adapter for showing list of Template options
 *
 * @property fragment: Reference of [Fragment] that will be be used to display adapter items
 * @property items: Arraylist of items for [ThemeItem] data-class (e.g., link for image from where preview can be fetched)
 */
class ThemeOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setItems replaces these contents wholesale and redraws everything.
     */
    val items = ArrayList<ThemeItem>()

    var fragment:Fragment?=null

    /** The screen told about tile taps. */
    private var listener: ThemeClickListener? = null

    fun setListener(listener: ThemeClickListener) {
        this.listener = listener
    }

    init {
        LinkedHashSet<Any>()
    }

    /**
     * Function to set arraylist of [items] {{data being provided to adapter}}
     * `notifyDataSetChanged()` refreshes the touple of UI
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(mList: List<ThemeItem>) {
        items.clear()
        items.addAll(mList)
        notifyDataSetChanged()
    }

    /**
     * Overriding this method to indicate adapger how many items to show for touple
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This function is called to inflate UI for single item = TemplateViewHolder
     *
     * @param parent: Parent element in which we actually need to inflate layout created above
     * @param viewType: we're neither using viewType for single type of item
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.background_img_layout, parent, false)
        // id of the child view that is checked next, reported when it is missing
        var missingId = 2131362714
        // Lookups run in order, and missingId is advanced before each one. The thrown message
        // therefore names the first absent child.
        val card = ViewFinder.findChild(2131362714, inflate) as MaterialCardView?
        if (card != null) {
            missingId = 2131362715
            val image = ViewFinder.findChild(2131362715, inflate) as ImageFilterView?
            if (image != null) {
                missingId = 2131362716
                val overlay = ViewFinder.findChild(2131362716, inflate)
                if (overlay != null) {
                    return TemplateViewHolder(EmailRow(inflate as ConstraintLayout, card, image, overlay))
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives a "package:type/name"
        // string for the message.
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * It's enough to set data for particular item on basis of [onCreateViewHolder]-> object-> position e.g., (0,1,2 ...) -> and called repeatedly for each item in touple
     *
     * @param holder: provides access to inflated layout container by function i.e., [onCreateViewHolder]
     * @param position: to get particular data Item from complete-data-list
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as TemplateViewHolder
        val context= holder.itemView.context!!
        // The click tag is 1-based, so position 0 produces "template_1_sel_in_templates".
        val binding = holder.binding


        (binding.holderTemplateCard as MaterialCardView).setOnClickListener(DebouncedClickListener(context, 600, "template_${position+1}_sel_in_templates")
        {
            // This rebinds only this row, using the position captured at bind time. The overlay
            // follows items[position].selected, which this listener does not change.
            notifyItemChanged(position)
            // The screen the adapter was given hears the tap: the style editor applies the
            // template, the template list selects it.
            (fragment as? ThemeClickListener)?.let {
                it.applyClick(position)
                it.onItemClick(position)
            }
        })

        // Decoded as a bitmap from items[position].image into the template view.
        Glide.with(context).asBitmap().load(items[position].image).centerCrop()
            .into(binding.templateImage as ImageFilterView)
        (binding.selectionOverlay as View).visibility = if (items[position].selected) View.VISIBLE else View.INVISIBLE

    }

}
