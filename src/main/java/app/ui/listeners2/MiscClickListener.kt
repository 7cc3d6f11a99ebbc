/*
 * Click listener with two modes, fixed by which constructor is used. The String constructor sets
 * kind 0, which logs and tracks an app version name. The LanguageAdapter constructor sets kind 1,
 * which moves the adapter's selection to a language row. The target, owner and code fields hold
 * different types per kind and are cast back in onClick.
 */
package app.ui.listeners2

import android.util.Log
import android.view.View
import app.qrcode.ui.LanguageAdapter
import app.qrcode.ui.LanguageItemListener
import app.style2.Language
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

class MiscClickListener : View.OnClickListener
{
    val kind: Int
    val code: Int
    val target: Any
    val owner: Any

    constructor(
        target:String,
        code:Int,
        owner:SettingsFragment,
    ) {
        kind = 0
        this.target = target
        this.code = code
        this.owner = owner
    }


    constructor(
        target:LanguageAdapter,
        owner:Language,
        code:Int,
    ) {
        kind = 1
        this.target = target
        this.owner = owner
        this.code = code
    }



    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val the_application_version_name = target as String
                val version_code = code
                Log.d("AppVersion", "Version Name: $the_application_version_name, Version Code: $version_code")
                (owner as SettingsFragment).track("AppVersion: $the_application_version_name")
            }
            else -> {
                val language = owner as Language
                val adapter = target as LanguageAdapter
                adapter.selectedItem = language
                // selections show or not in rcv
                adapter.notifyItemChanged(adapter.selectedPosition)
                adapter.selectedPosition = code
                adapter.notifyItemChanged(adapter.selectedPosition)
                val fragment = adapter.fragment
                if (fragment != null) {
                    (fragment as LanguageItemListener).onLanguageItemClicked(language, code)
                }
            }
        }
    }

}
