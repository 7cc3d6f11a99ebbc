package com.gardevex.qrscannerlite.ui.fragments.new_splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gardevex.qrscannerlite.R

/** The start destination: the splash with its progress bar. */
class NewSplashScreen : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_splash, container, false)
}
