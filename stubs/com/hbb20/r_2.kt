// Stand-in for the CountryCodePicker library's country-change listener (R8 name r_2; e = the country was selected).
package com.hbb20

fun interface r_2 {
    fun e()
}
