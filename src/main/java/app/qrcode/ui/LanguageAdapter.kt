/*
 * Lists languages as radio-button rows and tracks which one is checked. setData, or its aliases
 * setItems and setLanguages, replaces all rows and redraws the list, while setSelectedLanguages
 * only stores the choice, so the list must be refreshed before the choice shows. Binding checks
 * the row whose item equals selectedItem, gives it the selected background and records its
 * position. Each row's clicks go to a MiscClickListener built from this adapter, the item and its
 * position. The listener properties read and write the fragment field.
 */
package app.qrcode.ui

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import adapters.ProxyAdapter
import app.style2.Language
import app.ui.listeners2.MiscClickListener
import com.gardevex.qrscannerlite.R
import java.util.Locale

class LanguageAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Language>()
    var selectedPosition = -1
    var selectedItem: Language? = null
    var fragment:Fragment?=null

    /** The second argument of the onboarding list's constructor; the rows look the same either way. */
    var fromSettings = false

    /** Starts with [list] as its rows. */
    constructor(list: ArrayList<Language>, fromSettings: Boolean) : this() {
        items.addAll(list)
        this.fromSettings = fromSettings
    }

    /** The screen told about row clicks, under the names the language screens use. */
    var listener: LanguageItemListener?
        get() = fragment as? LanguageItemListener
        set(value) { fragment = value as Fragment? }
    /**
     * Both listener properties read null when fragment does not implement LanguageItemListener,
     * and assigning a value that is not a Fragment throws ClassCastException.
     */
    var itemListener: LanguageItemListener?
        get() = fragment as? LanguageItemListener
        set(value) { fragment = value as Fragment? }

    /** The checked language under the name the settings screen uses. */
    var selectedLanguage: Language?
        get() = selectedItem
        set(value) { selectedItem = value }

    fun setItems(list: ArrayList<Language>) = setData(list)

    fun setLanguages(list: ArrayList<Language>) = setData(list)

    /** Marks [language] (at [position]) as the checked row. */
    fun setSelectedLanguages(language: Language?, position: Int) {
        selectedItem = language
        selectedPosition = position
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_language, parent, false)
            ?: throw NullPointerException("rootView")
        // The layout root must itself be a RadioButton, which then serves as both the primary and
        // the secondary view of the binding.
        val button = view as RadioButton
        val binding = ProxyAdapter(button, button)
        return RadioViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list:ArrayList<Language>)
    {
        Log.i("MyTestingTag", "setData: "+list.size);
        items.clear()
        items.addAll(list)
        items.find { it.code == Locale.getDefault().language }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as RadioViewHolder
        Log.i("check_language", "onBindViewHolder:callled ")
        val item = items[position]

        val binding = holder.binding
        var view = binding.secondary as RadioButton
        view.text = item.name
        val img1 = ContextCompat.getDrawable(holder.itemView.context,R.drawable.rubelleg)
        // The flag drawable goes at the end of the label, after the fixed drawable at the start.
        val img2 = ContextCompat.getDrawable(holder.itemView.context,item.flag)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(img1,null,img2,null)

        if (item == selectedItem) {
            // selectedPosition is set as a side effect of binding, so it keeps its old value until
            // the checked row has been bound.
            selectedPosition = position
            view.isChecked = true
            (binding.primary as RadioButton).setBackgroundResource(R.drawable.language_selected)
        }else {
            view.isChecked = false
            (binding.primary as RadioButton).setBackgroundResource(R.drawable.language_btn)
        }

        (holder.binding.primary as RadioButton).setOnClickListener(MiscClickListener(  this,item , position) )
    }

}
