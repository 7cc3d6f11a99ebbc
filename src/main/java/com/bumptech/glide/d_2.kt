package com.bumptech.glide

import android.util.Log

object d_2 {
    /** Debug log tagged with the caller's class name. */
    @JvmStatic
    fun u(owner: Any, message: String) {
        Log.d(owner.javaClass.simpleName, message)
    }
}
