/*
 * Adapts one shared list of Any entries to RecyclerView rows in one of two modes, fixed by the
 * constructor and read back from mode on every call. In history mode, items holds
 * QRCodeHistoryModel rows, state holds the search text, and the global isFlashOn and filePaths
 * decide which rows are highlighted; setItemsWithSelection and clearSelection feed this mode. In
 * menu mode, state holds an r5.q_2 config, and refreshItems flattens config.d.visibleItems into
 * header, spacing and item entries. getItemViewType classifies those entries, and the create and
 * bind methods style NavigationMenuItemView rows from the config's fields. setCheckedItem tracks
 * the one item this adapter has checked.
 */
package app.qrcode.ui

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.recyclerview.widget.RecyclerView
import app.main.DebouncedClickListener
import app.main.bitmap
import app.main.currentLanguage
import app.main.filePaths
import app.main.isFlashOn
import app.main.isScanning
import app.views.CalendarEvent
import com.bumptech.glide.d_2
import com.google.android.material.internal.NavigationMenuItemView
import com.google.android.material.internal.NavigationMenuItemViewAccess
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import java.util.Locale

// Serves either the scan history list or a navigation menu, depending on the constructor used.
class MultiModeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The item last checked through setCheckedItem; it is compared by identity, so the same
     * instance is never unchecked and rechecked.
     */
    var selectedItem: MenuItemImpl? = null
    /**
     * History mode stores QRCodeHistoryModel entries; menu mode stores the header, spacing and
     * item entries built by refreshItems, in display order.
     */
    val items = mutableListOf<Any>()

    /** Set by the history screen: the handler of a tapped history row. */
    var itemCallback: Any? = null

    /**
     * Replaces the history rows and stores selectedString in state, where the history bind reads
     * it as the search text to highlight; this is for history mode only, since menu binds cast
     * state to r5.q_2.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItemsWithSelection(selectedString: String,list: List<Any>){
        items.clear()
        items.addAll(list)

        state = selectedString

        d_2.u(this, "selectAllData_debugactual_List===" + items.size)
        notifyDataSetChanged()
    }



    /**
     * Empties filePaths and sets isScanning, isFlashOn and currentLanguage.value to false, then
     * redraws every row; with isFlashOn false, each history bind paints its row transparent.
     */
    fun clearSelection() {

        d_2.u(this, "selectAllData_debug_singleclick_unselectAllData= ")
        filePaths.clear()
        isScanning = false
        isFlashOn = false
        currentLanguage.value = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }
    /**
     * Menu mode maps each entry to a view type: r5.l is spacing, r5.j_2 is the header, and r5.m_2
     * is a navigation item, or a subheader when its menu item has a submenu; any other entry type
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        when (mode) {
            MODE_HISTORY -> {
            }
            MODE_MENU -> {
                val listItem = items[position] as r5.k
                return if (listItem is r5.l) {
                    VIEW_TYPE_ITEM_SPACING
                } else if (listItem is r5.j_2) {
                    VIEW_TYPE_HEADER
                } else if (listItem is r5.m_2) {
                    if (listItem.a.hasSubMenu()) {
                        VIEW_TYPE_NAVIGATION_ITEM_WITH_SUBHEADER
                    } else {
                        VIEW_TYPE_NAVIGATION_ITEM
                    }
                } else {
                    throw RuntimeException("Unknown item type.")
                }
            }
        }
        // History mode reaches this line and gets the default type, which onCreateViewHolder does
        // not consult for history rows.
        return super.getItemViewType(position)
    }
    /**
     * A reused navigation row drops the children of its action area and the compound drawables of its text, so the next
     * bind starts from an empty row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (mode == MODE_MENU) {
            val viewHolder = holder as r5.p_2
            if (viewHolder is r5.o_2) {
                val itemView = viewHolder.itemView as NavigationMenuItemView
                // recycle() empties the action area and clears the text's compound drawables.
                itemView.recycle()
            }
        } else {
            super.onViewRecycled(holder)
        }
    }

    /**
     * Menu rows use their position as their id; history rows keep the default, RecyclerView.NO_ID.
     */
    override fun getItemId(position: Int): Long {
        if (mode == MODE_MENU) {
            return position.toLong()
        } else {
            return super.getItemId(position)
        }
    }

    /**
     * Set once by the chosen constructor to MODE_HISTORY or MODE_MENU, and checked by every
     * create, bind and recycle call.
     */
    val mode: Int
    /**
     * Holds the search text in history mode and the r5.q_2 config in menu mode, so each mode casts
     * it to its own type.
     */
    var state: Any = ""
    /**
     * While this is true, refreshItems returns at once. It starts true, so history-mode adapters
     * never rebuild. refreshItems also holds it true for the length of a rebuild, so a nested call
     * cannot restart the rebuild.
     */
    var menuDirty = true

    constructor() : super() {
        mode = MODE_HISTORY
    }

    /**
     * Clears menuDirty before the first refreshItems call, so the initial menu entries are built
     * here.
     */
    constructor(config: r5.q_2) : super() {
        mode = MODE_MENU
        state = config
        menuDirty = false
        refreshItems()
    }
    /**
     * Rebuilds items from the config's visible menu items: a header first, then, for each plain
     * group, a spacing entry (except before the first item) and one entry per item; for each
     * submenu, a spacing entry, a subheader entry and one entry per visible submenu item. For
     * example, visible items A and B in group 1 (B with an icon), then C in group 2, give header,
     * A, B, spacing, C, with A and B flagged to reserve icon space and C not flagged.
     */
    fun refreshItems() {
        if (menuDirty) {
            return
        }
        menuDirty = true
        items.clear()
        items.add(r5.j_2())
        val config: r5.q_2 = state as r5.q_2

        val visibleItems = config.d.visibleItems
        // Consecutive items with the same group form one block; a new block is preceded by a spacing item.
        var currentGroup = -1
        var groupIndex = 0
        var needsIcon = false
        for (i in 0 until visibleItems.size) {
            val item = visibleItems[i] as MenuItemImpl

            // A checked menu item becomes selectedItem, which unchecks the item chosen before it.
            if (item.isChecked) {
                setCheckedItem(item)
            }
            // Exclusive checking is turned off on every checkable item, leaving single selection
            // to setCheckedItem.
            if (item.isCheckable) {
                item.setExclusiveCheckable(false)
            }

            if (item.hasSubMenu()) {
                // Add icons for any submenu items belonging to this block
                val subMenu = item.subMenu!!
                if (subMenu.hasVisibleItems()) {
                    // A submenu block gets top spacing only, r5.l(config.B, 0), and gets none when
                    // it is the first visible item.
                    if (i != 0) {
                        items.add(
                            r5.l(
                                config.B,
                                0
                            )
                        )
                    }
                    items.add(r5.m_2(item))

                    // Ensure icons are set for all submenu items in this block if any submenu
                    // item has an icon
                    val subItemIndex: Int = items.size
                    var subItemNeedsIcon = false
                    for (j in 0 until subMenu.size()) {
                        val submenuItem = subMenu.getItem(j) as MenuItemImpl
                        if (submenuItem.isVisible) {
                            if (!subItemNeedsIcon && submenuItem.icon != null) {
                                subItemNeedsIcon = true
                            }
                            if (submenuItem.isCheckable) {
                                submenuItem.setExclusiveCheckable(false)
                            }
                            if (submenuItem.isChecked) {
                                setCheckedItem(submenuItem)
                            }
                            items.add(r5.m_2(submenuItem))
                        }
                    }

                    // If one visible submenu item has an icon, every entry of that submenu is
                    // flagged, so the items without icons reserve the same space.
                    if (subItemNeedsIcon) {
                        for (k in subItemIndex until items.size) {
                            (items[k] as r5.m_2).b = true
                        }
                    }
                }
            } else {
                val groupId: Int = item.groupId
                // A new group id starts a new block, and groupIndex records where the block's
                // first entry will land.
                if (groupId != currentGroup) {
                    groupIndex = items.size
                    needsIcon = item.icon != null
                    // groupIndex is moved one past the spacing entry added here, which gets
                    // config.B above and below.
                    if (i != 0) {
                        groupIndex++
                        items.add(
                            r5.l(
                                config.B,
                                config.B
                            )
                        )
                    }
                } else if (!needsIcon && item.icon != null) {
                    // The first icon found in an existing group flags every entry already added
                    // for that group, back to groupIndex, so earlier items without icons reserve
                    // icon space too.
                    needsIcon = true
                    for (k in groupIndex until items.size) {
                        (items[k] as r5.m_2).b = true
                    }
                }
                val entry = r5.m_2(item)
                entry.b = needsIcon
                items.add(entry)
                // currentGroup only changes in this branch, so a submenu between two plain items
                // of one group does not start a new group for the second item.
                currentGroup = groupId
            }
        }
        // Cleared only once the rebuild completes, which lets refreshItems run again.
        menuDirty = false
    }
    /**
     * Does nothing for a non-checkable item or for the item already selected; otherwise it
     * unchecks the previous selection, if there is one, and checks the new item.
     */
    fun setCheckedItem(item: MenuItemImpl) {
        if (selectedItem !== item && item.isCheckable) {
            val previous = selectedItem
            if (previous != null) {
                previous.setChecked(false)
            }
            selectedItem = item
            item.setChecked(true)
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Menu holders are inflated with config.g. Only plain navigation rows get config.D as
        // their click listener, and the header reuses the single config.c view instead of
        // inflating one. A view type outside the four constants leaves viewHolder null and throws
        // at the !! below.
        if (mode == MODE_MENU) {
            var viewHolder: RecyclerView.ViewHolder? = null
            val config = state as r5.q_2
            when (viewType) {
                VIEW_TYPE_NAVIGATION_ITEM -> {
                    viewHolder = r5.o_2(
                        config.g.inflate(
                            R.layout.design_navigation_item,
                            parent, false
                        )
                    )
                    viewHolder.itemView.setOnClickListener(config.D)
                }

                VIEW_TYPE_NAVIGATION_ITEM_WITH_SUBHEADER -> viewHolder = r5.h_2(
                    config.g.inflate(
                        R.layout.design_navigation_item_subheader,
                        parent, false
                    )
                )

                VIEW_TYPE_ITEM_SPACING -> viewHolder = r5.h_2(
                    config.g.inflate(
                        R.layout.design_navigation_item_separator,
                        parent, false
                    )
                )

                VIEW_TYPE_HEADER -> viewHolder = r5.h_2(config.c)
            }
            return viewHolder!!
        } else {
            // All history rows use one layout, so viewType is not consulted.
            return HistoryViewHolder(CalendarEvent.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items
        if (mode == MODE_MENU) {
            var viewHolder = holder as r5.p_2
            // VIEW_TYPE_HEADER has no branch here, so its config.c view is shown as it is.
            when (getItemViewType(position)) {
                VIEW_TYPE_NAVIGATION_ITEM -> {
                    val itemView: NavigationMenuItemView = viewHolder.itemView as NavigationMenuItemView
                    val config = state as r5.q_2
                    NavigationMenuItemViewAccess.setIconTintList(itemView, config.m)
                    itemView.setTextAppearance(config.j)
                    if (config.l != null) {
                        itemView.setTextColor(config.l)
                    }
                    val a = y0.Q_2.a
                    // newDrawable gives each row its own drawable from the shared constant state,
                    // so drawable state is not shared between rows; a null config.n clears any
                    // background left on a reused row.
                    itemView.background = if (config.n != null) config.n!!.constantState!!.newDrawable() else null
                    if (config.o != null) {
                        itemView.foreground = config.o!!.constantState!!.newDrawable()
                    }
                    val item = item[position] as r5.m_2
                    // Entries flagged by refreshItems reserve an empty icon slot, so their text
                    // lines up with the items in the same block that have icons.
                    itemView.setNeedsEmptyIcon(item.b)
                    itemView.setPadding(config.p, config.q, config.p, config.q)
                    itemView.setIconPadding(config.r)
                    // The icon size is only applied when config.x is set; otherwise the view keeps
                    // its own size.
                    if (config.x) {
                        itemView.setIconSize(config.s)
                    }
                    itemView.setMaxLines(config.z)
                    NavigationMenuItemViewAccess.setBold(itemView, config.k)
                    itemView.initialize(item.a, 0)
                    y0.Q_2.o(itemView, r5.i_2(this, position, false))
                }

                VIEW_TYPE_NAVIGATION_ITEM_WITH_SUBHEADER -> {
                    val subheaderTextView: TextView = viewHolder.itemView as TextView
                    // A subheader shows the title of the menu item that owns the submenu. Its
                    // horizontal padding comes from config.v and config.w, and its own vertical
                    // padding is kept.
                    subheaderTextView.text = (item[position] as r5.m_2).a.title
                    subheaderTextView.setTextAppearance(
                        state.let { (it as r5.q_2).h })
                    subheaderTextView.setPadding(
                        state.let { (it as r5.q_2).v },
                        subheaderTextView.paddingTop,
                        state.let { (it as r5.q_2).w },
                        subheaderTextView.paddingBottom
                    )
                    if (state.let { (it as r5.q_2).i } != null) {
                        subheaderTextView.setTextColor(state.let { (it as r5.q_2).i })
                    }
                    y0.Q_2.o(subheaderTextView, r5.i_2(
                        this,
                        position, true
                    )
                    )
                }

                VIEW_TYPE_ITEM_SPACING -> {
                    val spacingItem = item[position] as r5.l
                    // Horizontal padding comes from config.t and config.u, and vertical padding
                    // from the entry: config.B on both sides between groups, and config.B above
                    // only before a submenu.
                    viewHolder.itemView.setPadding(
                        state.let { (it as r5.q_2).t },
                        spacingItem.a,
                        state.let { (it as r5.q_2).u },
                        spacingItem.b
                    )
                }
            }
        } else {
            // A history row shows the scanned value, then the tag and time joined as "tag on
            // time".
            holder as HistoryViewHolder
            val model=items[position] as QRCodeHistoryModel
            holder.binding.valueText.text = model.value
            val s = model.tag + " on " + model.time
            holder.binding.infoText.text = s

            // An empty note collapses its view with GONE, while a non-favourite row only hides the
            // icon with INVISIBLE, which keeps its space.
            if (model.note.isNotEmpty()) {
                holder.binding.noteText.text = model.note
                holder.binding.noteText.visibility = View.VISIBLE
            } else {
                holder.binding.noteText.visibility = View.GONE
            }

            if(model.isFav){
                holder.binding.favIcon.visibility = View.VISIBLE
            }else{
                holder.binding.favIcon.visibility = View.INVISIBLE
            }
            val a = bitmap
            val type = model.type
            // Types not matched below keep this initial resource id; all barcode formats share
            // ic_svg_barcode.
            var i = 2131231438
            when (type) {
                "Dailymotion" -> i = R.drawable.ic_svg_dailymotion//2131231444
                "PDF417" -> i = R.drawable.ic_svg_barcode//2131231418
                "CodaBar" -> i = R.drawable.ic_svg_barcode//2131231418
                "Code128" -> i = R.drawable.ic_svg_barcode//2131231418
                "Contact" -> i = R.drawable.ic_svg_contact//2131231441
                "Website" -> i = R.drawable.ic_svg_website//2131231534
                "DataMatrix" -> i = R.drawable.ic_svg_barcode//2131231418
                "App" -> i = R.drawable.ic_svg_app//2131231410
                "ITF" -> i = R.drawable.ic_svg_barcode//2131231418
                "SMS" -> i = R.drawable.ic_svg_msg//2131231508
                "EAN8" -> i = R.drawable.ic_svg_barcode//2131231418
                "Text" -> i = R.drawable.ic_svg_text//2131231520
                "UPCA" -> i = R.drawable.ic_svg_barcode//2131231418
                "UPCE" -> i = R.drawable.ic_svg_barcode//2131231418
                "WiFi" -> i = R.drawable.ic_svg_wifi//2131231536
                "Aztec" -> i = R.drawable.ic_svg_barcode//2131231418
                "EAN13" -> i = R.drawable.ic_svg_barcode//2131231418
                "Email" -> i = R.drawable.ic_svg_email//2131231450
                "Event" -> i = R.drawable.ic_svg_calendar//2131231426
                "Facebook" -> i = R.drawable.ic_svg_f//2131231453
                "Youtube" -> i = R.drawable.ic_svg_youtube//2131231537
                "Twitter" -> i = R.drawable.ic_svg_twitter//2131231899
                "Location" -> i = R.drawable.ic_svg_location//2131231472
                "Whatsapp" -> i = R.drawable.ic_svg_whatsapp//2131231535
                "Code39" -> i = R.drawable.ic_svg_barcode//2131231418
                "Code93" -> i = R.drawable.ic_svg_barcode//2131231418
                "Instagram" -> i = R.drawable.ic_svg_instagram//2131231465
            }
            holder.binding.typeIcon.setImageResource(i)

            //Search query functionality
            val value =model.value
            // Highlights only the first match of state in the value. The value is lower-cased with
            // the default locale and then searched for the query, so for the value "Hello World"
            // and the query "wor", the match runs from 6 to 9 and colours "Wor". A blank query
            // adds no span. Any exception here, including a state that is not a String, is
            // swallowed, and the row keeps its plain text.
            val locale = Locale.getDefault()
            val lowerCaseStr = value.lowercase(locale)
            try {
                if ((state as String).trim().isNotEmpty() && lowerCaseStr.contains(state as String, true)) {
                    val indexOfString = lowerCaseStr.indexOf(state as String, 0, false)
                    val indexOfEnd = indexOfString + (state as String).length
                    val spannableString = Spannable.Factory.getInstance().newSpannable(holder.binding.valueText.text)
                    spannableString.setSpan(ForegroundColorSpan(holder.itemView.context.resources.getColor(R.color.product_bottom_line)),indexOfString,indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.binding.valueText.text = spannableString
                }
            } catch (ex: Exception) {
            }


            // A row is highlighted only while isFlashOn is set and its model is in filePaths;
            // every other case sets the background to transparent, so a reused row drops an old
            // highlight.
            if (isFlashOn) {
                if(filePaths.contains(model)) holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.logo_icon_color_new)) else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, android.R.color.transparent))
                }
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, android.R.color.transparent))
            }

            // Taps go through a DebouncedClickListener given 200 and a label, wrapping a
            // ClassReference that receives the adapter, model, holder and position; long presses
            // go to HistoryItemLongClickListener with the adapter, model and holder.
            holder.itemView.setOnClickListener(DebouncedClickListener(
                holder.itemView.context,
                200,
                "History Item Clicked",
                 ClassReference(this,model,holder, position)))
            holder.itemView.setOnLongClickListener(HistoryItemLongClickListener(
                this,
                model,
                holder
            ))
        }

    }
    /**
     * The view type constants are private and only returned in menu mode, while MODE_HISTORY and
     * MODE_MENU are public values for comparing with mode.
     */
    companion object {
        const val MODE_HISTORY: Int = 0

        const val MODE_MENU: Int = 1

        private const val VIEW_TYPE_NAVIGATION_ITEM: Int = 0
        private const val VIEW_TYPE_NAVIGATION_ITEM_WITH_SUBHEADER = 1
        private const val VIEW_TYPE_ITEM_SPACING = 2
        private const val VIEW_TYPE_HEADER = 3
    }

}
