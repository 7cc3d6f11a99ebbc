/*
 * Stacks two full-size image views in a FrameLayout. source holds the photo at the bottom, and
 * filterImageView is drawn over it because later children draw on top. FilterImageView records the
 * chosen effect and clears any colour filter when the effect is NONE.
 */
package com.gardevex.qrscannerlite.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import filters.FilterEffect

/**
 * The paste-on-image canvas: [source] holds the picked photo; [filterImageView] shows the photo's
 * bitmap with the chosen filter over it.
 */
class PhotoEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * adjustViewBounds lets the view size follow the bitmap's aspect ratio inside the match-parent
     * bounds given in init.
     */
    val source: ImageView = ImageView(context).apply {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    val filterImageView: FilterImageView = FilterImageView(context)

    init {
        addView(source, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(filterImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

/** Shows a bitmap with a [FilterEffect]; with NONE the bitmap is shown as it is. */
class FilterImageView(context: Context) : ImageView(context) {
    /** The effect in use. */
    var currentEffect: FilterEffect = FilterEffect.NONE
        private set

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setFilterEffect(effect: FilterEffect) {
        currentEffect = effect
        // Only NONE touches the colour filter; other effects change currentEffect alone.
        if (effect == FilterEffect.NONE) colorFilter = null
    }

    fun setSourceBitmap(bitmap: Bitmap) {
        setImageBitmap(bitmap)
    }
}
