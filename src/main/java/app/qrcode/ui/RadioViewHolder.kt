/*
 * Uses the binding's primary view, which must be a RadioButton, as the row.
 */
package app.qrcode.ui

import adapters.ProxyAdapter
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView

class RadioViewHolder(val binding: ProxyAdapter): RecyclerView.ViewHolder(binding.primary as RadioButton){

}
