/*
 * As a ViewModel, both values outlive the splash view's recreation; currentDuration starts equal
 * to timeout, 10000.
 */
package com.gardevex.qrscannerlite.ui.fragments.new_splash

import androidx.lifecycle.ViewModel

/**
 * Keeps the splash countdown across view recreation: the whole countdown (timeout) and the time
 * still left (currentDuration), both in milliseconds.
 */
class SplashViewModel : ViewModel() {
    var timeout: Long = 10000L
    var currentDuration: Long = timeout
}
