package com.gardevex.qrscannerlite.ui.fragments

import android.content.Context
import android.util.TypedValue

/** Converts a dp value to whole pixels with this context's display metrics. */
infix fun Context.dp(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
