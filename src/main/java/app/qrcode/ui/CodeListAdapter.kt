/*
 * Feeds a RecyclerView in one of two modes, fixed by the constructor used. The no-argument form
 * gives mode 0, a QR code type list of QrCode items. The list-plus-FeedbackFragment form gives
 * mode 1, an image preview grid of Uri items. onCreateViewHolder and onBindViewHolder both branch
 * on the same mode, so each holder type only meets its own bind branch. Items are read by position
 * and cast, so the list must hold the type its mode expects.
 */
package app.qrcode.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.main.setDebouncedClickListener
import app.qrcode.ui.RowBinding as BindingHolder
import app.ui.clicks.PositionClickListener
import app.ui.listeners.ViewClickHandler
import com.bumptech.glide.Glide
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QrCode
import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment

class CodeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0 shows the QR code type list, 1 shows the feedback image previews
    val mode: Int
    // The item listener: FeedbackFragment in mode 1; in mode 0 the code-type screen's listener
    var fragment: Any? = null
    /**
     * Read directly by getItemCount and both bind branches; the no-argument constructor starts it
     * empty, so mode 0 shows no rows until items are supplied.
     */
    var items: ArrayList<Any?>
    constructor() {
        mode = 0
        items = ArrayList<Any?>()
    }
    constructor(items: ArrayList<Any?>, fragment: FeedbackFragment) {
        mode = 1
        this.items = items
        this.fragment = fragment
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131558751, parent, false)
                // Both child views are required, and a missing one throws NullPointerException
                // with the missing resource's name.
                val item_image1 = (views.ViewFinder.findChildViewById(R.id.item_image, view) as ImageFilterView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(
                                R.id.item_image
                            )
                        )
                    ))


                val code = views.ViewFinder.findChildViewById(R.id.code, view) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(
                                R.id.code
                            )
                        )
                    )
                // The inflated root must be a ConstraintLayout, both for this cast and for
                // QrCodeViewHolder's own root cast.
                return QrCodeViewHolder(BindingHolder(view as ConstraintLayout, item_image1, code))

            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558665, parent, false)
                return ImageViewHolder(view)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val vHolder = holder as QrCodeViewHolder
                val item: QrCode = this@CodeListAdapter.items[position] as QrCode


                val binding = vHolder.binding

                (binding.image as ImageFilterView).setImageResource(item.icon)


                // Only an exactly empty strName falls back to name, so a strName made only of
                // spaces is still shown as the label.
                val text =
                    if (item.strName != "") item.strName else item.name


                (binding.extra as TextView).text = text


                val cardView = (binding.image as ImageFilterView)






                val context = vHolder.itemView.context
                val msg = item.name + " clicked"

                // Image and label get separate debounced listeners whose CodeClickAction differs
                // only in the last argument, 0 for the image and 1 for the label; both are set
                // again on every bind, so a recycled row holds the current item.
                cardView.setDebouncedClickListener(
                    context,
                    msg,
                    CodeClickAction(this, item, 0)
                )
                (binding.extra as TextView).setDebouncedClickListener(context, item.name + " clicked", CodeClickAction(this, item, 1))


            }

            else -> {
                val vHolder = holder as ImageViewHolder
                // Rows from position 1 on are photos; padding, click listener and scale type are
                // reset here because a recycled holder may last have shown the position-0 tile.
                if (position != 0) {
                    vHolder.actionButton.setVisibility(View.VISIBLE)
                    vHolder.photoImage.setPadding(0, 0, 0, 0)
                    vHolder.photoImage.setOnClickListener(null)
                    vHolder.photoImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Loads the Uri at this position with a 200 by 200 override; items[0] is never
                    // read as a Uri.
                    Glide.with(vHolder.itemView)
                        .load(items[position] as Uri?)
                        .override(200, 200).into(vHolder.photoImage)
                }
                // Position 0 is a fixed tile: its action button is hidden, it shows a bundled
                // drawable with 30 padding on each side, and taps go to ViewClickHandler with code
                // 25.
                if (position == 0) {
                    vHolder.actionButton.setVisibility(View.GONE)
                    vHolder.photoImage.setImageResource(2131231510)
                    vHolder.photoImage.setPadding(30, 30, 30, 30)
                    vHolder.photoImage.setOnClickListener(ViewClickHandler(this, 25))
                }
                // Set for every position, including 0 where the button is hidden, and the row's
                // position is passed to PositionClickListener.
                vHolder.actionButton.setOnClickListener(PositionClickListener(this, position, 1))
            }
        }

    }
}
