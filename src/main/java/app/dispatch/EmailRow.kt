/*
 * Three constructors fill three separate groups of lateinit fields, and only root is set by all of
 * them. Reading a field from another group throws UninitializedPropertyAccessException, so callers
 * may read only the group for the layout they built. The permission sheet comes from the companion
 * inflate; the other two layouts are built by callers passing their views directly.
 */
package app.dispatch

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import databinding.NativeAdContainerBinding
import sheets.PermissionSheetBinding

/**
 * One view-binding class for three layouts, picked by the constructor used: a template row of
 * the theme list, the onboarding language screen, and the storage permission sheet. Only the
 * fields of the layout it was made for are set.
 */
class EmailRow {
    /**
     * Every constructor assigns this field exactly once, which lets it be a val.
     */
    val root: View

    // Template row (ThemeOptionAdapter / TemplateViewHolder).
    lateinit var holderTemplateCard: View
    lateinit var templateImage: View
    lateinit var selectionOverlay: View

    // Onboarding language screen (OnboardLanguage).
    lateinit var radioButton: RadioButton
    lateinit var languageList: RecyclerView
    lateinit var nativeAdLayout: NativeAdContainerBinding
    lateinit var settingsNext: TextView

    // Permission sheet (PasteOnImageFragment).
    lateinit var allowBtn: Button
    lateinit var btnClose: ImageView
    lateinit var btnDeny: Button

    /**
     * Template row form: only root and the three template fields are set.
     */
    constructor(root: View, holderTemplateCard: View, templateImage: View, selectionOverlay: View) {
        this.root = root
        this.holderTemplateCard = holderTemplateCard
        this.templateImage = templateImage
        this.selectionOverlay = selectionOverlay
    }

    /**
     * Language screen form; radioButton also backs defaultLanguageRadio.
     */
    constructor(
        root: View,
        radioButton: RadioButton,
        languageList: RecyclerView,
        nativeAdLayout: NativeAdContainerBinding,
        settingsNext: TextView,
    ) {
        this.root = root
        this.radioButton = radioButton
        this.languageList = languageList
        this.nativeAdLayout = nativeAdLayout
        this.settingsNext = settingsNext
    }

    /**
     * Private, so the sheet form comes only through inflate. It copies the views out of the sheet
     * binding and keeps no reference to the binding itself.
     */
    private constructor(sheet: PermissionSheetBinding) {
        this.root = sheet.root
        this.allowBtn = sheet.allowBtn
        this.btnClose = sheet.btnClose
        this.btnDeny = sheet.btnDeny
    }

    /** The language screen's "current language" radio under its other name. */
    val defaultLanguageRadio: RadioButton get() = radioButton

    companion object {
        /** Inflates the permission sheet. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmailRow = EmailRow(PermissionSheetBinding.inflate(inflater))
    }
}
