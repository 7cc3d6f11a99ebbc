package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import com.gardevex.qrscannerlite.R

/** Icon of the create screen's tab at [position]: 0 QR codes, any other barcodes. */
fun getTabDrawable(position: Int): Int =
    if (position == 0) R.drawable.ic_tab_qr else R.drawable.ic_tab_barcode
