package com.gardevex.qrscannerlite.model

import androidx.annotation.Keep

@Keep
data class LanguagesModel(
    val name : Int,
    val code : String,
    val resource : Int
){
    /** Whether this row is the picked one in the language list. */
    var isSelected: Boolean = false

    companion object
}
