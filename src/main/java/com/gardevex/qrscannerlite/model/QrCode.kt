/*
 * Describes one entry with a name, an icon integer and flags for QR-code kind and premium status.
 */
package com.gardevex.qrscannerlite.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Only isQrCode and strName can change after construction, and Parcelize makes the entry passable
 * in a Bundle.
 */
@Keep
@Parcelize
data class QrCode(
    val id: Int? = null,
    val name: String,
    val icon: Int,
    var isQrCode: Boolean = true,
    val isPremium: Boolean = false,
    var strName: String = ""
) : Parcelable
