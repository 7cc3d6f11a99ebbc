// Stand-in for an obfuscated Material date-picker internal (ViewClickHandler kind 21): the call it makes before failing.
package com.google.android.material.datepicker

class n_2 {
    fun f() {
    }
}
