package com.gardevex.qrscannerlite.model

import androidx.annotation.Keep

@Keep
data class LanguagesModel(
    val name : Int,
    val code : String,
    val resource : Int
){
    companion object
}
