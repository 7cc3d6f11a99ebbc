/*
 * Back from settings pops one entry off the activity's nav controller; when there is nothing to
 * pop, popBackStack returns false and the screen stays.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.setting

import androidx.fragment.app.FragmentActivity
import navigation.NavigationUtils

/** Back from the language settings screen: pops it off the nav host's back stack. */
fun FragmentActivity.handleOnBackPressed() {
    NavigationUtils.findNavController(this).popBackStack()
}
