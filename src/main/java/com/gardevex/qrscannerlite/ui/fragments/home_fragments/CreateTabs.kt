package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import com.gardevex.qrscannerlite.R

/** Icon of the create screen's tab at [position]: 0 QR codes, any other barcodes. */
fun getTabDrawable(position: Int): Int =
    if (position == 0) R.drawable.ic_tab_qr else R.drawable.ic_tab_barcode

/** Title of the create screen's tab at [position], the words TabMediator gives the same two tabs. */
fun getTabTitle(position: Int): Int =
    if (position == 0) R.string.tab_qr_code else R.string.tab_barcode
