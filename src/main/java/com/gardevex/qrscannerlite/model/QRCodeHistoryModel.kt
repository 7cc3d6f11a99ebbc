/*
 * Holds one scan-history record: its text fields, a favourite flag, optional integer styling
 * values and an image path.
 */
package com.gardevex.qrscannerlite.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so a record can be passed in a Bundle or Intent.
 */
@Keep
@Parcelize
data class QRCodeHistoryModel (
    var id: Int?,
    var type: String,
    var value: String,
    var note: String,
    var tag: String,
    var time: String,
    var isFav: Boolean = false,
    val color: Int? = null,
    val logo: Int? = null,
    val background : Int? = null,
    var image_path : String? = null
): Parcelable
