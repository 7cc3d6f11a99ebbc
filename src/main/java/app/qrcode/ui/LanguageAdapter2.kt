/*
 * Lists languages and highlights the one whose code matches the code saved under
 * QRAppLanguageCode, falling back to en. Each row shows the item's string-resource name and loads
 * its resource into the checkIcon view with Glide. The selected row gets a selected drawable in
 * flagImage, a blue text color and a selected background. Taps go to a LocationProvider built from
 * this adapter, the item, its position and the holder.
 */
package app.qrcode.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.backpress.RoutedFunction1
import prefs.AppPreferences
import com.bumptech.glide.Glide
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.LanguagesModel
import java.util.Locale

/**
 * Adapter for language selection list
 */
class LanguageAdapter2(
    val languages: ArrayList<LanguagesModel>,
    val itemClick: RoutedFunction1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The elvis covers a stored null, so languageCode is never null.
     */
    var languageCode: String = AppPreferences.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en"
    var displayLanguage: String = languages.find { it.code == languageCode }?.let {
        it.name
        Locale.getDefault().displayLanguage
    } ?: Locale.getDefault().displayLanguage
    /**
     * This is -1 when no language has the saved code, and then no row is highlighted.
     */
    var selectedIndex: Int = languages.indexOfFirst { it.code == languageCode }

    override fun getItemCount() = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_languagelist, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = languages[position]
        val viewHolder = holder as LanguageViewHolder

        Glide.with(viewHolder.checkIcon)
            .load(item.resource).into(viewHolder.checkIcon)

        // item.name is a string resource id, resolved with the row's context.
        viewHolder.nameText.text = holder.itemView.context.getString(item.name)

        if (position == selectedIndex) {
            viewHolder.flagImage.setImageResource(R.drawable.selected_language)
            viewHolder.nameText.setTextColor(
                ContextCompat.getColor(
                    viewHolder.nameText.context, R.color.blue_shade1))
        }else {
            viewHolder.flagImage.setImageResource(R.drawable.unselected_language)
            viewHolder.nameText.setTextColor(
                holder.itemView.context.getColor(R.color.c_unnamed_color_2))
        }
        holder.itemView.setBackgroundResource(if (position == selectedIndex) R.drawable.language_selected else R.drawable.language_btn)
        holder.itemView.setOnClickListener(LocationProvider(this,item,position,holder))
    }
}
